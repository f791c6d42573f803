/*
 * Lets the user type a query and shows the matching items in a three-column grid that pages
 * through the adapter's load-more module. Pressing the search button resets page to 1 and calls
 * refreshData. Reaching the end of the list raises page and calls refreshData again. Both paths
 * read the text field afresh and ask SearchViewModel for that page. One observer on moveListModel
 * clears movList only for page 1, appends the results and tells the load-more module whether more
 * pages exist. Tapping an item opens the detail route through ARouter with that item's vodId.
 */
package com.selritra.moveapp.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.selritra.moveapp.R
import com.selritra.moveapp.adapter.GridSpacingItemDecoration
import com.selritra.moveapp.adapter.MoveMoreAdapter
import com.selritra.moveapp.databinding.SearchActivityBinding
import com.selritra.moveapp.model.Move
import com.selritra.moveapp.utils.ToastUtils
import com.selritra.moveapp.viewmodel.SearchViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils

@Route(path = "/page/search")
class SearchActivity : BaseActivity<SearchActivityBinding, SearchActivity>() {


    private lateinit var viewModel: SearchViewModel
    /**
     * Starts at 1. The observer reads this to decide between replacing and appending results.
     */
    private var page: Int = 1
    private fun initLoadMore(mAdapter: MoveMoreAdapter) {
        //加载更多
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Raised before the request is sent, so the observer sees a page above 1 and appends
            // instead of clearing.
            page++
            refreshData()
        }
        mAdapter.loadMoreModule.isAutoLoadMore = true
        //当列表不满一页时，是否开启自动加载下一页
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
    }

    private var searTxt = ""
    private fun refreshData() {
        // Re-read on every call, load-more included. If the field is edited and the list is then
        // scrolled, the next page of the new text is appended after the old results.
        searTxt = findViewById<EditText>(R.id.to_search).text.toString().trim()
        // Empty text only shows a toast; no request is sent.
        if (searTxt.isEmpty()) {
            ToastUtils.showToast(this, "搜索不能为空")
            dismissLoading()
            return
        }
        viewModel.getMoveList(searTxt, page.toString())
    }

    override fun initBeforeData() {
        setBar(this, findViewById(R.id.title_bar))
    }

    override fun initView() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // Filled by the observer and indexed by the click listener, so its order has to match the
        // rows shown.
        val movList = ArrayList<Move>()
        val adapter = MoveMoreAdapter(movList)
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                5
            )
        )
        initLoadMore(adapter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            LogUtils.d("di$position")
            // The position indexes movList, and the item's vodId is passed to the detail page as
            // the "typeid" extra.
            ARouter.getInstance().build("/page/movedetils").withInt("typeid", movList[position].vodId).navigation()
        }

        // Every response ends the loading state, whether it came from a fresh search or a
        // load-more.
        viewModel.moveListModel.observe(this, {
            dismissLoading()
            if (it.data.isEmpty()) {
                ToastUtils.showToast(this, "未找到相关内容")
            }
            // A true hasMore marks this load as complete, so the next scroll to the end requests
            // another page. A false one ends paging.
            if (it.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // For example, a new search loads page 1 and replaces the list, and a later load-more
            // fetches page 2 and adds it after those items.
            if (page == 1) {
                movList.clear()
            }
            movList.addAll(it.data)
            adapter.notifyDataSetChanged()
        })
        findViewById<TextView>(R.id.do_search).setOnClickListener {
            // The loading view is shown before the request. refreshData dismisses it when the text
            // is empty, and otherwise the observer dismisses it.
            showLoading()
            page = 1
            refreshData()
        }

        findViewById<ImageView>(R.id.clear).setOnClickListener {
            findViewById<EditText>(R.id.to_search).setText("")
        }
        findViewById<ImageView>(R.id.backup).setOnClickListener {
            finish()
        }
    }


    override fun setMainLayout(): Int = R.layout.search_activity

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
    }


}
