/*
 * Holds the drawable resource a preload uses; DEFAULT uses lazybig.
 */
package com.selritra.moveapp.img

import com.selritra.moveapp.R

class ImageOptions(val placeholder: Int) {
    companion object {
        @JvmField
        val DEFAULT = ImageOptions(R.drawable.lazybig)
    }
}
