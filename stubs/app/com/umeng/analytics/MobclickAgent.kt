// Stand-in for Umeng analytics (the served com.umeng.umsdk:common classes lack stack map frames, so the JVM refuses
// them): page calls do nothing, events are logged.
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
