/*
 * Base for the app's fragments: once the view exists, onViewCreated calls initView and then
 * initBeforeData, so both can use requireView and data requests start after the views are wired.
 * It also keeps one loading dialog per fragment and forwards setBar to the host activity.
 */
package com.selritra.moveapp.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.selritra.moveapp.activity.BaseActivity
import com.selritra.moveapp.dialog.LoadingDialog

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
        // Created on first show and reused after that.
        loading!!.show()
    }

    fun dismissLoading() {
        loading?.dismiss()
    }

    /**
     * The host must be a BaseActivity, or the cast throws.
     */
    fun setBar(activity: Activity, view: View) = (activity as BaseActivity<*, *>).setBar(activity, view)
}
