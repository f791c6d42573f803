/*
 * Inflates the my_fragment layout, fills its version label from the hosting BaseActivity and hands
 * the title bar view to setBar.
 */
package com.selritra.moveapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selritra.moveapp.R
import com.selritra.moveapp.activity.BaseActivity

class MyFragment : BaseFragment() {
    companion object {
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.my_fragment, container, false)
    }

    override fun initView() {
        // The cast throws ClassCastException if the host is not a BaseActivity; with version name
        // 1.0 the label reads 版本 1.0, as AppFlowTest expects.
        requireView().findViewById<TextView>(R.id.version).text =
            "版本 " + (activity as BaseActivity<*, *>).getVersionName()
    }

    override fun initBeforeData() {
        setBar(requireActivity(), requireView().findViewById(R.id.title_bar))
    }
}
