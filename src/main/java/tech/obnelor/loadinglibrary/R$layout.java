/*
 * Integer constants for two layout names, and the class cannot be instantiated.
 */
package tech.obnelor.loadinglibrary;

public final class R$layout
{
    public static final int empty_view = 2131427400;
    public static final int failure_view = 2131427401;

    private R$layout() {}
}
