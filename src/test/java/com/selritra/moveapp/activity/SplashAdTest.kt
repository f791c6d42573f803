/*
 * Checks the splash ad against the local ApiServer: the ad picture loads as a GIF and a show hit
 * is reported, then a click opens both MainActivity and the ad's link, finishes the splash and
 * reports a download hit.
 */
package com.selritra.moveapp.activity

import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.selritra.moveapp.R
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Before
    fun server() = Host.startServer()

    /**
     * True once the server recorded an ad hit for cid 1 and aid 11 on channel default with this
     * type.
     */
    private fun sent(type: String) = ApiServer.hits().any {
        it["ac"] == "ad" && it["cid"] == "1" && it["aid"] == "11" && it["channel"] == "default" && it["type"] == type
    }

    @Test
    fun splashShowsGifAdAndItsClickOpensMainAndAdLink() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val img = splash.findViewById<ImageView>(R.id.img_ad)
        assertTrue(Host.runUntil { img.drawable is GifDrawable && sent("show") })
        img.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Two started intents are read in turn; comparing them as a map ignores which one started
        // first.
        val started = listOf(app.nextStartedActivity, app.nextStartedActivity)
        assertEquals(
            mapOf(MainActivity::class.java.name to null, WebViewActivity::class.java.name to "https://example.com/splash"),
            started.associate { it.component!!.className to it.getStringExtra("url") })
        assertTrue(splash.isFinishing)
        // The download hit arrives from another thread, so the looper runs until the server has
        // it.
        assertTrue(Host.runUntil { sent("download") })
    }
}
