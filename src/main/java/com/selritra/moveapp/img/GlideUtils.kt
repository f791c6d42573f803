package com.selritra.moveapp.img

import android.annotation.SuppressLint
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.selritra.moveapp.R
import com.selritra.moveapp.app.App

import d.c.a.b_2
import d.c.a.l.j.j_2

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

@SuppressLint("SuspiciousIndentation")
fun glideWithBig(url: String, imageView: ImageView) {
    try {
        if (url.endsWith(".gif")) {
            loadNetGif(url, imageView)
        } else {
            b_2.t(App.instance)
                .j(url)
                .f(j_2.a)
                .T(R.drawable.lazybig).g()
                .u0(imageView)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}


fun loadNetGif(gifPath: String, view: ImageView) {
    b_2.t(App.instance).d().y0(gifPath).w0(object : d.c.a.p.g_2<GifDrawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: d.c.a.p.l.j_2<GifDrawable>?,
            isFirstResource: Boolean
        ): Boolean {

            view.postDelayed({
            }, 1)
            return false
        }

        override fun onResourceReady(
            resource: GifDrawable?,
            model: Any?,
            target: d.c.a.p.l.j_2<GifDrawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            try {
                val state: Field = GifDrawable::class.java.getDeclaredField("a") //反射拿到GifState成员
                state.setAccessible(true)
                val frameLoader: Field =
                    Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$a")
                        .getDeclaredField("frameLoader") //反射拿到frameLoader成员
                frameLoader.setAccessible(true)
                val gifDecoder: Field =
                    Class.forName("d.c.a.l.l.h.f").getDeclaredField("gifDecoder") //反射拿到gifDecoder成员
                gifDecoder.setAccessible(true)
                val gifTimeAnalyzer: Class<*> = Class.forName("d.c.a.k.a")
                val gifDecoder_value: Any = gifDecoder.get(frameLoader.get(state.get(resource)))
                val getDelay: Method =
                    gifTimeAnalyzer.getDeclaredMethod("getDelay", *arrayOf(Int::class.java))
                getDelay.setAccessible(true)
                resource!!.n(-1)
                val count: Int = resource.f()
                var gifTime = 0
                for (i in 0 until count) { gifTime += ((getDelay.invoke(gifDecoder_value, *arrayOf(i)) ) as Int)
                }
                view.postDelayed({
                }, gifTime.toLong())
            } catch ( e: NoSuchFieldException) {
            } catch ( e: ClassNotFoundException) {
                e.printStackTrace()
            } catch ( e: IllegalAccessException) {
                e.printStackTrace()
            } catch ( e: NoSuchMethodException) {
                e.printStackTrace()
            } catch ( e: InvocationTargetException) {
                e.printStackTrace()
            }
            return false
        }

    }).b0(true)
        .f(j_2.a).u0(view)
}
