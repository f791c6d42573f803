/*
 * Home screen with a horizontal row of category tabs above a child fragment container. The first
 * tab is fixed and shows MoveFragment; the rest come from the view model and each shows
 * MoveListsFragment for its typeId. A tap stores the selected index, redraws the row so only that
 * tab is orange, and swaps the child fragment; the search entry opens the search route.
 */
package com.selritra.moveapp.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selritra.moveapp.R
import com.selritra.moveapp.model.ClassTypeModel
import com.selritra.moveapp.viewmodel.HomeFragmentViewModel

class HomeFragment : BaseFragment() {
    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private lateinit var viewModel: HomeFragmentViewModel
    private var selected = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.search_entry).setOnClickListener {
            ARouter.getInstance().build("/page/search").navigation()
        }

        val types = ArrayList<ClassTypeModel.ClassType>()
        // Index 0 is the fixed tab with type id 0; the observer below keeps it and replaces
        // everything after it.
        types.add(ClassTypeModel.ClassType(0, "首页"))
        val typeAdapter = object : BaseQuickAdapter<ClassTypeModel.ClassType, BaseViewHolder>(
            R.layout.item_class_type, types
        ) {
            override fun convert(holder: BaseViewHolder, item: ClassTypeModel.ClassType) {
                holder.setText(R.id.type_text, item.typeName)
                // Colors by position against selected, so after notifyDataSetChanged the old tab
                // turns black and the new one orange.
                holder.setTextColor(
                    R.id.type_text,
                    if (holder.adapterPosition == selected) Color.parseColor("#FF5722") else Color.BLACK
                )
            }
        }
        typeAdapter.setOnItemClickListener { _, _, position ->
            selected = position
            typeAdapter.notifyDataSetChanged()
            // Position 0 shows the fixed page; any other passes that tab's typeId, so tapping the
            // third tab shows the list for types[2].typeId.
            if (position == 0) {
                showPage(MoveFragment.newInstance())
            } else {
                showPage(MoveListsFragment.newInstance(types[position].typeId))
            }
        }
        val typeList = requireView().findViewById<RecyclerView>(R.id.type_list)
        typeList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        typeList.adapter = typeAdapter

        viewModel = ViewModelProvider(this).get(HomeFragmentViewModel::class.java)
        viewModel.classTypeModel.observe(viewLifecycleOwner) {
            // Clears indices 1 and up in place, so a reload replaces the server tabs without
            // duplicating them and keeps the fixed first tab.
            types.subList(1, types.size).clear()
            types.addAll(it.list)
            typeAdapter.notifyDataSetChanged()
        }
        viewModel.getClassType()

        // The fixed page is shown at start, matching selected = 0.
        showPage(MoveFragment.newInstance())
    }

    override fun initBeforeData() {
        // Runs after initView, once the view and its title bar exist.
        setBar(requireActivity(), requireView().findViewById(R.id.title_bar))
    }

    private fun showPage(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.home_container, fragment).commit()
    }
}
