/*
 * Exercises WebViewActivity, opened through IntentUtils.staWeb and launchNext as the app opens it:
 * URL loading, back and forward buttons and the back key following the history, reload and exit,
 * the JavaScript alert, confirm, prompt and before-unload dialogs, and downloads handed to another
 * app. The com.tencent.smtt WebView wraps a platform WebView, whose Robolectric shadow supplies
 * the history, progress callbacks and listeners the tests drive.
 */
package com.selritra.moveapp.activity

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.selritra.moveapp.R
import com.selritra.moveapp.utils.IntentUtils
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.WebView
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val a = "http://page.example/a"
    private val b = "http://page.example/b"

    @Before
    fun server() = Host.startServer()

    private fun open(): WebViewActivity {
        IntentUtils.staWeb(app, a)
        return Host.launchNext() as WebViewActivity
    }

    /**
     * Casts the wrapper's view to the platform WebView, which shadowOf needs.
     */
    private val WebViewActivity.web get() = findViewById<WebView>(R.id.mWebView).view as android.webkit.WebView

    @Test
    fun loadsItsUrlAndButtonsAndBackKeyFollowTheHistory() {
        val page = open()
        val web = shadowOf(page.web)
        assertEquals(a, web.lastLoadedUrl)
        val back = page.findViewById<ImageView>(R.id.btn_back)
        val forward = page.findViewById<ImageView>(R.id.btn_forward)
        fun buttons() = listOf(back.isEnabled, back.imageAlpha, forward.isEnabled, forward.imageAlpha)
        // Back and forward start disabled and dimmed to alpha 120; enabled buttons are drawn at
        // 255.
        assertEquals(listOf(false, 120, false, 120), buttons())
        // Two history entries put the view on b with a behind it.
        web.pushEntryToHistory(a)
        web.pushEntryToHistory(b)
        val progress = page.findViewById<View>(R.id.progress)
        // The buttons are checked after a progress callback, which also shows the bar while
        // progress is below 100.
        web.webChromeClient.onProgressChanged(page.web, 50)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(listOf(true, 255, false, 120), buttons())
        back.performClick()
        // Going back lands on a, so back turns off and forward on.
        assertEquals(a, page.web.originalUrl)
        web.webChromeClient.onProgressChanged(page.web, 100)
        // At 100 the progress bar hides.
        assertEquals(View.GONE, progress.visibility)
        assertEquals(listOf(false, 120, true, 255), buttons())
        forward.performClick()
        assertEquals(b, page.web.originalUrl)
        page.findViewById<View>(R.id.btn_reload).performClick()
        // Reload reaches the WebView exactly once.
        assertEquals(1, web.reloadInvocations)
        val key = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The back key is consumed while history remains, stepping from b back to a.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, key))
        assertEquals(a, page.web.originalUrl)
        assertFalse(page.isFinishing)
        // With no history left the back key finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, key)
        assertTrue(page.isFinishing)
        // A second page checks the exit button, which finishes it at once.
        val other = open()
        other.findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(other.isFinishing)
    }

    /**
     * Records how a dialog answered: confirm, cancel or the prompt's text.
     */
    class Result : JsPromptResult {
        var got = ""
        override fun confirm() { got = "confirm" }
        override fun cancel() { got = "cancel" }
        override fun confirm(text: String) { got = text }
    }

    @Test
    fun jsDialogsAnswerFromTheirButtons() {
        val page = open()
        val x5 = page.findViewById<WebView>(R.id.mWebView)
        val chrome = x5.webChromeClient
        // Shows one JS dialog, types into its input when type is given, presses the button and
        // returns what the result received; show must return true, meaning the activity handles
        // the dialog itself.
        fun answer(button: Int, show: (Result) -> Boolean, type: String = ""): String {
            val result = Result()
            assertTrue(show(result))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            // The prompt's EditText sits in the AlertDialog's custom view container.
            val custom = dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)
            if (type.isNotEmpty()) (custom!!.getChildAt(0) as EditText).setText(type)
            dialog.getButton(button).performClick()
            // Waits until the pressed dialog has closed.
            Host.runUntil { !dialog.isShowing }
            return result.got
        }
        assertEquals("confirm", answer(BUTTON_POSITIVE, { chrome.onJsAlert(x5, a, "hi", it) }))
        assertEquals("confirm", answer(BUTTON_POSITIVE, { chrome.onJsConfirm(x5, a, "ok?", it) }))
        assertEquals("cancel", answer(BUTTON_NEGATIVE, { chrome.onJsConfirm(x5, a, "ok?", it) }))
        assertEquals("secret", answer(BUTTON_POSITIVE, { chrome.onJsPrompt(x5, a, "name?", "", it) }, "secret"))
        assertEquals("confirm", answer(BUTTON_POSITIVE, { chrome.onJsBeforeUnload(x5, a, "leave?", it) }))
        assertEquals("cancel", answer(BUTTON_NEGATIVE, { chrome.onJsBeforeUnload(x5, a, "leave?", it) }))
    }

    @Test
    fun downloadOpensItsUrlOutside() {
        val page = open()
        // A download starts an ACTION_VIEW intent for its URL, so another app handles the file.
        shadowOf(page.web).downloadListener.onDownloadStart(b, "", "", "application/zip", 1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(b), intent.data)
    }
}
