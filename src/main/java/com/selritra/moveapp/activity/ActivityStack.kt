/*
 * One shared list of weak references to activities; add first drops cleared entries and any
 * earlier entry for the same activity, then appends it, so the activity sits last and appears
 * once.
 */
package com.selritra.moveapp.activity

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityStack private constructor() {
    private val activities = ArrayList<WeakReference<Activity>>()

    fun add(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    companion object {
        val instance = ActivityStack()
    }
}
