package com.selritra.moveapp.app

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.selritra.moveapp.R
import com.zhouyou.http.EasyHttp

class App : Application() {
    companion object {
        lateinit var instance: App
        var channel = "default"
        /**
         * Every call with true has to be matched by one with false, or the count drifts.
         */
        const val NWSJ = "Selritra2MoveApp"
        var urlSplash = ""
        private var startedScreens = 0

        /** A new screen starts before the old one stops, so the flag follows how many screens are started. */
        val inBackground get() = startedScreens > 0

        fun setBackground(background: Boolean) {
            startedScreens += if (background) 1 else -1
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ARouter.init(this)
        // Every request base URL comes from the api_host string resource.
        EasyHttp.baseUrl = getString(R.string.api_host)
    }
}
