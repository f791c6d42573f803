/*
 * Pairs an array of the twelve R$attr values with index constants into that array, and the private
 * constructor blocks instantiation.
 */
package tech.obnelor.loadinglibrary;

public final class R$styleable
{
    /**
     * The values are in ascending order and match R$attr in order, so
     * LoadingLayout[LoadingLayout_errorText] is element 4, which equals R$attr.errorText.
     */
    public static final int[] LoadingLayout = { 2130903387, 2130903388, 2130903389, 2130903402, 2130903407, 2130903410, 2130903647, 2130903648, 2130903649, 2130903650, 2130903833, 2130903864 };
    /**
     * Each index is the position of the R$attr value with the same name in LoadingLayout, running
     * from 0 to 11.
     */
    public static final int LoadingLayout_emptyDrawable = 0;
    public static final int LoadingLayout_emptyText = 1;
    public static final int LoadingLayout_emptyView = 2;
    public static final int LoadingLayout_errorDrawable = 3;
    public static final int LoadingLayout_errorText = 4;
    public static final int LoadingLayout_errorView = 5;
    public static final int LoadingLayout_loadingAnimator = 6;
    public static final int LoadingLayout_loadingBackground = 7;
    public static final int LoadingLayout_loadingProgressDrawable = 8;
    public static final int LoadingLayout_loadingView = 9;
    public static final int LoadingLayout_retryLoadAlways = 10;
    public static final int LoadingLayout_showLoadingDebug = 11;

    private R$styleable() {}
}
