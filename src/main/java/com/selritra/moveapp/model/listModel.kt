/*
 * Holds an item's id, image address and name, each defaulting to an empty value.
 */
package com.selritra.moveapp.model

data class listModel(
    val id: Int = 0,
    val img: String = "",
    val name: String = ""
)
