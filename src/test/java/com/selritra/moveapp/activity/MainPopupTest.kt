/*
 * Checks MainActivity's popup ad dialog and update dialog against answers from the local
 * ApiServer, and that the video tab follows the ad's cid. dialogWith finds a shown dialog by a
 * view id inside it, so each dialog is picked out by its layout rather than by order.
 */
package com.selritra.moveapp.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selritra.moveapp.R
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.model.UpDateModel
import com.selritra.moveapp.viewmodel.MainViewModel
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class MainPopupTest {
    @Before
    fun server() = Host.startServer()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes the newest dialog that is still showing and holds a view with this id; null when there
     * is none.
     */
    private fun dialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun popupAdConfirmOpensItsLinkAndSendsDownload() {
        main()
        // The ad answer arrives from another thread, so the looper runs until its dialog appears.
        assertTrue(Host.runUntil { dialogWith(R.id.dialog_confirm) != null })
        dialogWith(R.id.dialog_confirm)!!.findViewById<View>(R.id.dialog_confirm).performClick()
        // Confirming starts WebViewActivity with the ad's link and closes the dialog.
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.com/popup", web.getStringExtra("url"))
        assertNull(dialogWith(R.id.dialog_confirm))
        // The click also reports a download hit for cid 2 and aid 12, recorded by the server.
        assertTrue(Host.runUntil { ApiServer.hits().any { it["cid"] == "2" && it["aid"] == "12" && it["type"] == "download" } })
    }

    @Test
    fun tabTwoFollowsCid5PictureAndUpdateDialogShowsOnlyForNewerVersion() {
        val main = main()
        val vm = ViewModelProvider(main).get(MainViewModel::class.java)
        val tab = main.findViewById<View>(R.id.tab_sp_btn)
        // Both answers must arrive before the values are replaced, or a late answer would
        // overwrite them.
        assertTrue(Host.runUntil { vm.adModel.value != null && vm.versionModel.value != null })
        // With the server's data the video tab stays visible and no update dialog shows.
        assertEquals(View.VISIBLE, tab.visibility)
        assertNull(dialogWith(R.id.update_confirm))
        // Setting the LiveData values on the main thread runs the activity's observers at once:
        // cid 5 hides the tab and app version 2 opens the update dialog showing 2.0.
        vm.adModel.value = AdModel(cid = 5)
        vm.versionModel.value = UpDateModel(appVersion = 2, versionName = "2.0")
        assertEquals(View.GONE, tab.visibility)
        assertEquals("2.0", dialogWith(R.id.update_version)!!.findViewById<TextView>(R.id.update_version).text)
    }
}
