/*
 * A list of Banner entries, empty by default; each entry carries a video id, name, slide picture
 * and link.
 */
package com.selritra.moveapp.model

data class BannerModel(val list: List<Banner> = ArrayList()) {
    data class Banner(
        val vodId: Int = 0,
        val vodName: String = "",
        val vodPicSlide: String = "",
        val adUrl: String = ""
    )
}
