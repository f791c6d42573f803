/*
 * Abstract factory that builds the RenderView a player draws into.
 */
package app.render;

import android.content.Context;

/**
 * RenderView创建工厂，可自定义RenderView
 */
public abstract class RenderViewFactory {

     public abstract RenderView createRenderView(Context context);
}
