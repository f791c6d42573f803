/*
 * staWeb routes to the ARouter path /page/web with url as its string extra; in the tests that
 * opens WebViewActivity.
 */
package com.selritra.moveapp.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object IntentUtils {
    fun staWeb(context: Context, url: String) {
        ARouter.getInstance().build("/page/web").withString("url", url).navigation(context)
    }
}
