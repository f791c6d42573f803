package host

import android.app.Activity
import android.content.Intent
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
    private fun show(activity: Activity) =
        println("[${activity.javaClass.simpleName}] " + Host.texts(activity.window.decorView).joinToString(" | "))

    @Test
    @Suppress("UNCHECKED_CAST")
    fun start() {
        Host.startServer()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launcher.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(type, Intent(launcher)).setup().get()
        Host.runUntil { Host.texts(splash.window.decorView).any { it.startsWith("跳过(") } }
        Host.runUntil { false.also { Thread.sleep(300) } || true }
        show(splash)
        while (!splash.isFinishing) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            show(splash)
        }
        val main = Host.launchNext()!!
        Host.runUntil { Host.texts(main.window.decorView).contains("热门") }
        Host.runUntil { false.also { Thread.sleep(500) } || true }
        show(main)
    }
}
