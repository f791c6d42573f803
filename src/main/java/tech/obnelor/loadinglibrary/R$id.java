/*
 * Integer constants for four view names, an image and a text for each of two states.
 */
package tech.obnelor.loadinglibrary;

public final class R$id
{
    public static final int empty_img = 2131230947;
    public static final int empty_text = 2131230948;
    public static final int failure_img = 2131230959;
    public static final int failure_text = 2131230960;

    private R$id() {}
}
