package com.selritra.moveapp.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import d.g.a.d.LoadingDialog

abstract class BaseFragment : Fragment() {
    private var loading: LoadingDialog? = null

    abstract fun initView()
    abstract fun initBeforeData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initBeforeData()
    }

    fun showLoading() {
        if (loading == null) {
            loading = LoadingDialog(requireContext())
        }
        loading!!.show()
    }

    fun dismissLoading() {
        loading?.dismiss()
    }

    @SuppressLint("InternalInsetResource")
    fun setBar(activity: Activity, view: View) {
        var result = 0
        val resourceId = activity.applicationContext.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        if (resourceId > 0) {
            result = activity.applicationContext.resources.getDimensionPixelSize(resourceId)
        }
        val layoutParams = view.layoutParams
        layoutParams.height = result
        view.layoutParams = layoutParams
    }
}
