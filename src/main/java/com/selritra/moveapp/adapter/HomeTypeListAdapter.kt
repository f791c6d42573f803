/*
 * Vertical list of category sections: each row shows a type name over its own three-column grid of
 * videos, filled by a MoveAdapter from that type's list. A tap in a grid opens the details route
 * with the tapped video's id as "typeid".
 */
package com.selritra.moveapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.selritra.moveapp.R
import com.selritra.moveapp.model.HomeListModel

class HomeTypeListAdapter(private val list: List<HomeListModel.Type>) :
    RecyclerView.Adapter<HomeTypeListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.type_name)
        val movies: RecyclerView = view.findViewById(R.id.type_movies)

        init {
            movies.layoutManager = GridLayoutManager(view.context, 3)
            // Set once per holder in init, so rebinding a recycled holder does not stack
            // decorations; nested scrolling is turned off for the inner grid.
            movies.addItemDecoration(GridSpacingItemDecoration(3, 5))
            movies.isNestedScrollingEnabled = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_type, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = list[position]
        holder.name.text = type.typeName
        // A new adapter per bind; the listener captures this row's type, so the reported position
        // indexes that type's list.
        val adapter = MoveAdapter(type.list)
        adapter.setOnItemClickListener(object : MoveAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                ARouter.getInstance().build("/page/movedetils").withInt("typeid", type.list[position].vodId).navigation()
            }
        })
        holder.movies.adapter = adapter
    }

    override fun getItemCount(): Int = list.size
}
