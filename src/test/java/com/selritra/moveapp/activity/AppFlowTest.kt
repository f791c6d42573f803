/*
 * Walks the splash, tab and back-key flows of the real activities under Robolectric, with the
 * local ApiServer started before each test through Host. Splash tests move the main looper's clock
 * a second at a time and read the countdown label and the activity Robolectric records as started.
 * The tab test clicks each tab and checks which fragment shows, the label colours and the icons;
 * the back test times presses around a two-second window.
 */
package com.selritra.moveapp.activity

import android.widget.ImageView
import android.widget.TextView
import com.selritra.moveapp.R
import com.selritra.moveapp.app.App
import host.Host
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() = Host.startServer()

    @Test
    fun splashCountsDownThenOpensMainThroughARouter() {
        val screen = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = screen.get()
        val labels = mutableListOf(splash.findViewById<TextView>(R.id.splash_txt).text.toString())
        // The cap of ten labels ends the loop if the splash never finishes.
        while (!splash.isFinishing && labels.size < 10) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            labels += splash.findViewById<TextView>(R.id.splash_txt).text.toString()
        }
        // Five one-second ticks from 5 down to 1, then the bare label, then the splash finishes:
        // six labels in all.
        assertEquals(listOf("跳过(5)", "跳过(4)", "跳过(3)", "跳过(2)", "跳过(1)", "跳过"), labels)
        // launchNext turns the recorded request into a running MainActivity.
        assertTrue(Host.launchNext() is MainActivity)
        // the main page starts before the splash stops, and the app still counts as shown
        screen.pause().stop()
        assertTrue(App.inBackground)
    }

    @Test
    fun splashClosedBeforeTheCountdownEndsOpensNothing() {
        // The splash is destroyed before any tick runs; six seconds later nothing has started, so
        // closing it must stop the countdown.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun skipLabelOpensMainAtOnceAndStopsTheCountdown() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Clicking the label finishes the splash and asks for MainActivity at once.
        splash.findViewById<TextView>(R.id.splash_txt).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Running past the countdown's end queues no second start.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun eachTabShowsItsFragmentAloneAndColoursItsLabel() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fragments, buttons, labels, icons and logos share one index per tab, in the order home,
        // sp, xs, zb.
        val fragments = listOf(main.homeFragment, main.webFragment, main.webNovelFragment, main.myFragment)
        val buttons = listOf(R.id.tab_home_btn, R.id.tab_sp_btn, R.id.tab_xs_btn, R.id.tab_zb_btn)
        val labels = listOf(R.id.tab_home_text, R.id.tab_sp_text, R.id.tab_xs_text, R.id.tab_zb_text)
        val icons = listOf(R.drawable.ic_shouye, R.drawable.ic_topics, R.drawable.ic_shares, R.drawable.ic_selfs)
        val logos = listOf(R.id.tab_home_logo, R.id.tab_sp_logo, R.id.tab_xs_logo, R.id.tab_zb_logo)
        // Clicks go from the last tab back to home, so each click changes which tab shows.
        for (tab in 3 downTo 0) {
            main.findViewById<android.view.View>(buttons[tab]).performClick()
            // One looper pass runs whatever the click queued before checking.
            Host.runUntil { true }
            // Only the clicked tab's fragment is visible; every other one is hidden.
            assertEquals(listOf(tab), fragments.indices.filter { !fragments[it].isHidden })
            val colours = labels.map { main.findViewById<TextView>(it).currentTextColor }
            // The chosen label takes home_bg and all others home_bg_u.
            assertEquals(labels.indices.map { main.getColor(if (it == tab) R.color.home_bg else R.color.home_bg_u) }, colours)
            val logo = main.findViewById<ImageView>(logos[tab]).drawable
            // The logo's drawable must come from that tab's icon resource.
            assertEquals(icons[tab], shadowOf(logo).createdFromResId)
            // Index 3's fragment shows only its version line, 版本 1.0 for version name 1.0.
            if (tab == 3) assertEquals(listOf("版本 1.0"), Host.texts(main.myFragment.requireView()))
        }
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first press only shows the hint toast.
        main.onBackPressed()
        assertEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast())
        // Waiting 2.1 s lets the first press expire, so the next press counts as a new first one
        // and does not exit.
        Thread.sleep(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // Pressed within two seconds of the previous press, this one finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
