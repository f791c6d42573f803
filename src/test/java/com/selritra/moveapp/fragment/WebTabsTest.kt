/*
 * Checks the web and novel tabs of a Robolectric-built MainActivity by reading the shadow of the
 * underlying android.webkit.WebView, and tests the novel tab's progress client on its own. The
 * first test follows the back-press flow. A tel: link is taken over without loading, while an http
 * link loads and enables a back callback. Back presses then walk the pushed history until the
 * callback is disabled and the activity stays open.
 */
package com.selritra.moveapp.fragment

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.selritra.moveapp.R
import com.selritra.moveapp.activity.MainActivity
import com.tencent.smtt.sdk.WebView
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    private val tab = "https://example.com/tab"
    private val link = "http://link.example/"

    @Before
    fun server() = Host.startServer()

    /**
     * The Tencent WebView wraps a system WebView; the cast throws unless view returns an
     * android.webkit.WebView, which is what Robolectric can shadow.
     */
    private fun Fragment.web() = requireView().findViewById<WebView>(R.id.webview).view as android.webkit.WebView

    @Suppress("DEPRECATION")
    @Test
    fun webTabLoadsTheAdUrlAndBackGoesBackInThePageThenLetsGo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_sp_btn).performClick()
        val web = main.webFragment.web()
        val shadow = shadowOf(web)
        assertTrue(Host.runUntil { shadow.lastLoadedUrl == tab })
        main.webFragment.requireView().findViewById<View>(R.id.refresh).performClick()
        assertEquals(1, shadow.reloadInvocations)
        val dispatcher = main.onBackPressedDispatcher
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "tel:1"))
        assertFalse(dispatcher.hasEnabledCallbacks())
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals(link, shadow.lastLoadedUrl)
        assertTrue(dispatcher.hasEnabledCallbacks())
        main.webFragment.requireView().findViewById<View>(R.id.web_home).performClick()
        assertEquals(tab, shadow.lastLoadedUrl)
        // Two history entries let the first back press step back to tab and keep the callback
        // enabled; the second press, at the first entry, disables it, so a later back would reach
        // the activity.
        shadow.pushEntryToHistory(tab)
        shadow.pushEntryToHistory(link)
        main.onBackPressed()
        assertEquals(tab, web.originalUrl)
        assertTrue(dispatcher.hasEnabledCallbacks())
        main.onBackPressed()
        assertFalse(dispatcher.hasEnabledCallbacks())
        assertFalse(main.isFinishing)
    }

    @Test
    fun novelTabLoadsItsHomeWithItsLabels() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_xs_btn).performClick()
        Host.runUntil { true }
        val novel = main.webNovelFragment
        assertEquals("http://novel.example/", shadowOf(novel.web()).lastLoadedUrl)
        assertEquals(listOf("返回首页", "小说"), Host.texts(novel.requireView()))
    }

    @Test
    fun novelProgressClientHidesItsBarAtFullProgress() {
        val bar = ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal)
        val client = WebNovelFragment.MyWebChromeClient(bar)
        // The view argument is null, so only the bar is exercised: 40 keeps it visible at 40, and
        // 100 hides it.
        client.onProgressChanged(null, 40)
        assertEquals(View.VISIBLE to 40, bar.visibility to bar.progress)
        client.onProgressChanged(null, 100)
        assertEquals(View.GONE, bar.visibility)
    }
}
