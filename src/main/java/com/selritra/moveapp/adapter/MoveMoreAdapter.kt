/*
 * Video grid adapter on BaseQuickAdapter using the same cell layout as MoveAdapter; LoadMoreModule
 * gives it the loadMoreModule that MoveListsFragment pages with. That fragment changes the list it
 * passed in and then notifies the adapter.
 */
package com.selritra.moveapp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selritra.moveapp.R
import com.selritra.moveapp.img.glideWithBig
import com.selritra.moveapp.model.Move

class MoveMoreAdapter(list: MutableList<Move>) :
    BaseQuickAdapter<Move, BaseViewHolder>(R.layout.item_move, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Move) {
        holder.setText(R.id.name, item.vodName)
        glideWithBig(item.vodPic, holder.getView(R.id.img))
    }
}
