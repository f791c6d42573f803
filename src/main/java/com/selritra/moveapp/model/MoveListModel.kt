/*
 * One page of movies, with hasMore false unless the answer sets it.
 */
package com.selritra.moveapp.model

data class MoveListModel(
    val data: List<Move> = ArrayList(),
    val hasMore: Boolean = false
)
