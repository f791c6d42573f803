/*
 * One ad record; every field has a default, so Kotlin also generates a no-argument constructor.
 */
package com.selritra.moveapp.model

data class AdModel(
    val adId: Int = 0,
    val cid: Int = 0,
    val adPic: String = "",
    val adUrl: String = ""
)
