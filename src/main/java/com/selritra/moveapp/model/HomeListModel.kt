/*
 * Two movie lists, rebo and new, plus typed sections that each hold their own movies; only type
 * may be null.
 */
package com.selritra.moveapp.model

data class HomeListModel(
    val rebo: List<Move> = ArrayList(),
    val new: List<Move> = ArrayList(),
    val type: List<Type>? = null
) {
    data class Type(
        val typeId: Int = 0,
        val typeName: String = "",
        val list: List<Move> = ArrayList()
    )
}
