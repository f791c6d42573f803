/*
 * Loads images from URLs into ImageViews through Glide, using the application instance as the
 * request context. Paths ending in ".gif" get an animated GIF load, and all others get a cached,
 * center-cropped static load with a placeholder. When a GIF is ready, its listener uses reflection
 * on Glide internals to read each frame's delay, sets the GIF to loop forever and adds the delays
 * into one playback time.
 */
package com.selritra.moveapp.img

import android.annotation.SuppressLint
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.selritra.moveapp.R
import com.selritra.moveapp.app.App

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

@SuppressLint("SuspiciousIndentation")
fun glideWithBig(url: String, imageView: ImageView) {
    try {
        // The check is case-sensitive, so ".GIF", or a URL with a query string after the
        // extension, takes the static branch.
        if (url.endsWith(".gif")) {
            loadNetGif(url, imageView)
        } else {
            Glide.with(App.instance)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.lazybig).centerCrop()
                .into(imageView)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}


fun loadNetGif(gifPath: String, view: ImageView) {
    Glide.with(App.instance).asGif().load(gifPath).listener(object : RequestListener<GifDrawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>?,
            isFirstResource: Boolean
        ): Boolean {

            view.postDelayed({
            }, 1)
            // Returning false lets Glide carry on with its normal failure handling for the target.
            return false
        }

        override fun onResourceReady(
            resource: GifDrawable?,
            model: Any?,
            target: Target<GifDrawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // The lookups below follow GifDrawable.state, then GifState.frameLoader, then
            // GifFrameLoader.gifDecoder. They depend on those private member names in the Glide
            // library in use, and a missing name ends up in one of the reflection catches below.
            try {
                val state: Field = GifDrawable::class.java.getDeclaredField("state") //反射拿到GifState成员
                state.setAccessible(true)
                val frameLoader: Field =
                    Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                        .getDeclaredField("frameLoader") //反射拿到frameLoader成员
                frameLoader.setAccessible(true)
                val gifDecoder: Field =
                    Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder") //反射拿到gifDecoder成员
                gifDecoder.setAccessible(true)
                val decoderClass: Class<*> = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
                val decoder: Any = gifDecoder.get(frameLoader.get(state.get(resource)))
                val getDelay: Method =
                    decoderClass.getDeclaredMethod("getDelay", Int::class.java)
                getDelay.setAccessible(true)
                // A loop count of -1 makes the drawable repeat forever.
                resource!!.setLoopCount(-1)
                val count: Int = resource.getFrameCount()
                var gifTime = 0
                // getDelay gives each frame's delay in milliseconds, so frames of 100, 100 and 50
                // give a gifTime of 250, which is then used as the delay of the posted callback.
                for (i in 0 until count) { gifTime += getDelay.invoke(decoder, i) as Int
                }
                view.postDelayed({
                }, gifTime.toLong())
            } catch ( e: NoSuchFieldException) {
                e.printStackTrace()
            } catch ( e: ClassNotFoundException) {
                e.printStackTrace()
            } catch ( e: IllegalAccessException) {
                e.printStackTrace()
            } catch ( e: NoSuchMethodException) {
                e.printStackTrace()
            } catch ( e: InvocationTargetException) {
                e.printStackTrace()
            }
            // Returning false lets Glide still set the drawable into the view.
            return false
        }

    }).skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(view)
}
