/*
 * Builds a new TextureRenderView on every createRenderView call, and the static create() just
 * returns a new factory.
 */
package app.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.TextureRenderView;

public class TextureRenderViewFactory extends RenderViewFactory {

    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }


    @Override
    public RenderView createRenderView(Context context) {
        return new TextureRenderView(context);
    }
}
