// Stand-in for Umeng analytics: page calls do nothing, events are logged.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    fun onResume(context: Context) {}

    fun onPause(context: Context) {}

    fun onEventObject(context: Context, eventId: String, map: Map<String, Any>) {
        Log.d("MobclickAgent", "$eventId $map")
    }
}
