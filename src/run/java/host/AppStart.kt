/*
 * Host supplies the API server, the looper loop and the start of each requested activity. start()
 * waits for the splash ad, ticks the clock through the countdown, then opens the main screen and
 * clicks the tabs, ending back on home.
 */
package host

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.selritra.moveapp.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the app: launches the manifest's launcher activity, runs the splash into the main screen, prints each screen. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Prints the activity's class name, an optional tab label and every visible text joined by " |
     * ".
     */
    private fun show(activity: Activity, tab: String = "") =
        println("[${activity.javaClass.simpleName}$tab] " + Host.texts(activity.window.decorView).joinToString(" | "))

    @Test
    @Suppress("UNCHECKED_CAST")
    fun start() {
        Host.startServer()
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity is read from the manifest, so the run follows whatever activity
        // the manifest declares.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launcher.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(type, Intent(launcher)).setup().get()
        // Waits up to 10 s for the splash ad picture before the first print.
        Host.runUntil { splash.findViewById<ImageView>(R.id.img_ad).drawable != null }
        show(splash)
        // Each turn moves the clock one second and prints the countdown label, until the splash
        // finishes itself.
        while (!splash.isFinishing) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            show(splash)
        }
        // Robolectric only records the splash's start request; launchNext builds the activity it
        // asked for.
        val main = Host.launchNext()!!
        Host.runUntil { Host.texts(main.window.decorView).contains("热门") }
        // Visits every tab once and returns to home, so the last print shows home after the others
        // were shown.
        for ((tab, button) in listOf(" 首页" to R.id.tab_home_btn, " 小说" to R.id.tab_xs_btn, " 我的" to R.id.tab_zb_btn,
                " 视频" to R.id.tab_sp_btn, " 首页" to R.id.tab_home_btn)) {
            main.findViewById<android.view.View>(button).performClick()
            // runUntil idles the looper once, so work the click queued runs before printing.
            Host.runUntil { true }
            show(main, tab)
        }
    }
}
