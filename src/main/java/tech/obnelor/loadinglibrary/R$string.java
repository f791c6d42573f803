/*
 * Integer constants for two string names, and the class cannot be instantiated.
 */
package tech.obnelor.loadinglibrary;

public final class R$string
{
    public static final int content_empty = 2131623977;
    public static final int fetch_data_failure = 2131623990;

    private R$string() {}
}
