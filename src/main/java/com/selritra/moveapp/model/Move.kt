/*
 * One movie entry: id, name and picture, defaulting to zero or empty.
 */
package com.selritra.moveapp.model

data class Move(
    val vodId: Int = 0,
    val vodName: String = "",
    val vodPic: String = ""
)
