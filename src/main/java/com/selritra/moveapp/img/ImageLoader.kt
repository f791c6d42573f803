/*
 * Builds a Glide preload step by step: with() keeps a context, bind() may add an activity, load()
 * picks the options, and preload() starts loading the options' placeholder drawable.
 */
package com.selritra.moveapp.img

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

class ImageLoader private constructor(private val context: Context) {
    private var owner: FragmentActivity? = null
    private var options = ImageOptions.DEFAULT

    fun bind(owner: FragmentActivity): ImageLoader {
        this.owner = owner
        return this
    }

    fun load(options: ImageOptions): ImageLoader {
        this.options = options
        return this
    }

    fun preload() {
        // Without bind() the request falls back to the context given to with().
        val manager = owner?.let { Glide.with(it) } ?: Glide.with(context)
        manager.load(options.placeholder).preload()
    }

    companion object {
        fun with(context: Context): ImageLoader = ImageLoader(context)
    }
}
