/*
 * Runs SearchActivity against the local ApiServer: results fill a three-column grid a page at a
 * time, a new query replaces them, blank text is refused with a toast and no request, and an
 * unmatched query ends in a toast.
 */
package com.selritra.moveapp.activity

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selritra.moveapp.R
import com.selritra.moveapp.adapter.MoveMoreAdapter
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun server() = Host.startServer()

    @Test
    fun searchPagesThenStartsOverAndRefusesEmptyTextAndToastsNoMatch() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Reads names from the adapter's data, so the check sees loaded items, not only laid-out
        // rows.
        val names = { (results.adapter as MoveMoreAdapter).data.map { it.vodName } }
        // Types the text and presses the search button.
        fun find(text: String) {
            search.findViewById<EditText>(R.id.to_search).setText(text)
            search.findViewById<View>(R.id.do_search).performClick()
        }
        assertEquals(3, (results.layoutManager as GridLayoutManager).spanCount)
        // four movies match, three a page; page 2 appends at the list end
        find("客")
        assertTrue(Host.runUntil {
            // Scrolling to the last item on each pass lets the list ask for page 2, so all four 客
            // matches load.
            results.scrollToPosition(results.adapter!!.itemCount - 1)
            names() == listOf("雨夜来客", "城南过客", "港湾远客", "少年剑客")
        })
        // A new query starts over: its one match replaces the four.
        find("之")
        assertTrue(Host.runUntil { names() == listOf("山海之间") })
        // empty text toasts and asks for nothing
        find(" ")
        // Blank text only toasts; the latest dialog is not showing, so no search started.
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A looper pass shows that no late answer changes the list.
        Host.runUntil { true }
        assertEquals(listOf("山海之间"), names())
        // A query with no match ends in the 未找到相关内容 toast.
        find("无此片")
        assertTrue(Host.runUntil { ShadowToast.getTextOfLatestToast() == "未找到相关内容" })
    }
}
