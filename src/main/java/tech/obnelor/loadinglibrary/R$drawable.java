/*
 * Integer constants for two drawable names, and the class cannot be instantiated.
 */
package tech.obnelor.loadinglibrary;

public final class R$drawable
{
    public static final int icon_empty = 2131165398;
    public static final int icon_failure = 2131165399;

    private R$drawable() {}
}
