package d.c.a.l.j

import com.selritra.moveapp.R

class ImageOptions(val placeholder: Int) {
    companion object {
        @JvmField
        val DEFAULT = ImageOptions(R.drawable.lazybig)
    }
}
