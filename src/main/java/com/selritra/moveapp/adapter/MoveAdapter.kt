/*
 * Grid adapter for a list of videos: each cell shows the name and loads the picture through
 * glideWithBig, and a tap is reported to the optional listener as a position. With no listener
 * set, taps do nothing.
 */
package com.selritra.moveapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritra.moveapp.R
import com.selritra.moveapp.img.glideWithBig
import com.selritra.moveapp.model.Move

class MoveAdapter(private val list: List<Move>) : RecyclerView.Adapter<MoveAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.img)
        val name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_move, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val move = list[position]
        holder.name.text = move.vodName
        glideWithBig(move.vodPic, holder.img)
        holder.itemView.setOnClickListener {
            // The position is read from the holder at click time rather than captured at bind
            // time, so it follows moves made since binding.
            listener?.onItemClick(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = list.size
}
