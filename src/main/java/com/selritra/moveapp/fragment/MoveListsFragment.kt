/*
 * Paged three-column grid of videos for one category id, passed in through newInstance's
 * arguments. initBeforeData requests page 1; each load-more call raises page and requests the
 * next, and the observer replaces the list on page 1 and appends otherwise. A tap opens the
 * details route with the tapped video's id.
 */
package com.selritra.moveapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.selritra.moveapp.R
import com.selritra.moveapp.adapter.GridSpacingItemDecoration
import com.selritra.moveapp.adapter.MoveMoreAdapter
import com.selritra.moveapp.model.Move
import com.selritra.moveapp.viewmodel.MoveListsFragmentViewModel

class MoveListsFragment : BaseFragment() {
    companion object {
        fun newInstance(typeId: Int): MoveListsFragment {
            val fragment = MoveListsFragment()
            val args = Bundle()
            args.putInt("typeId", typeId)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: MoveListsFragmentViewModel
    private var page: Int = 1
    private var typeId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.movelists_fragment, container, false)
    }

    private fun initLoadMore(mAdapter: MoveMoreAdapter) {
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // page is raised before the request, so the observer sees the page that was asked for.
            page++
            refreshData()
        }
        mAdapter.loadMoreModule.isAutoLoadMore = true
        // Lets load more fire even when the first page does not fill the screen.
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
    }

    private fun refreshData() {
        viewModel.getMoveList(typeId.toString(), "", "", "", "", page.toString())
    }

    override fun initView() {
        typeId = requireArguments().getInt("typeId")
        viewModel = ViewModelProvider(this).get(MoveListsFragmentViewModel::class.java)
        val movList = ArrayList<Move>()
        val adapter = MoveMoreAdapter(movList)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 5))
        initLoadMore(adapter)
        recyclerView.adapter = adapter
        // position indexes movList, the list handed to the adapter.
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/page/movedetils").withInt("typeid", movList[position].vodId).navigation()
        }

        viewModel.moveListModel.observe(viewLifecycleOwner) {
            // hasMore keeps paging on; otherwise the module shows its end state and stops asking.
            if (it.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // Page 1 with 18 items fills the list with 18; page 2 with 18 more gives 36 without
            // clearing.
            if (page == 1) {
                movList.clear()
            }
            movList.addAll(it.data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initBeforeData() {
        // Reset to 1 so the first response replaces the list instead of appending.
        page = 1
        refreshData()
    }
}
