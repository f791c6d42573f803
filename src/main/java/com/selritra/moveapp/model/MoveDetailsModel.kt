/*
 * A movie's id, name, picture and content text, all defaulting to zero or empty.
 */
package com.selritra.moveapp.model

data class MoveDetailsModel(
    val vodId: Int = 0,
    val vodName: String = "",
    val vodPic: String = "",
    val vodContent: String = ""
)
