package host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The host's part of running the app in Robolectric: the API server, the main looper and starting activities. */
object Host {
    /**
     * Starts the API server and, as a new app process would, points ARouter at this run's application: Robolectric
     * keeps static state between tests, so ARouter would still hold the first test's application.
     */
    fun startServer() {
        // The port is fixed, so only one run may hold it at a time.
        ApiServer.start(18088)
        // _ARouter keeps its context in a private static field named mContext; reflection
        // overwrites it.
        val context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        context.isAccessible = true
        context.set(null, RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper, as a device does while answers arrive from other threads, until done() or 10 s pass. */
    fun runUntil(done: () -> Boolean): Boolean {
        // The deadline is 10 s of real time, measured with System.currentTimeMillis.
        val end = System.currentTimeMillis() + 10000
        do {
            // Runs the tasks that are due on the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            // Checked after each pass, so done() always runs at least once and sees what was just
            // posted.
            if (done()) return true
            // Gives other threads time to post their answers.
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        return false
    }

    /** Starts the activity that the app asked for last, as the system would; null when it asked for none. */
    @Suppress("UNCHECKED_CAST")
    fun launchNext(): Activity? {
        // nextStartedActivity also removes the intent from the queue, so each request is launched
        // once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts that a person sees in a view tree. */
    fun texts(view: View): List<String> = when {
        // A hidden view and everything under it are left out.
        !view.isShown -> emptyList()
        // Blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are visited in their layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
