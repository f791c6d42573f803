/*
 * Title-less dialog whose whole content is a ProgressBar, used by BaseFragment.showLoading.
 */
package com.selritra.moveapp.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ProgressBar

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
    }
}
