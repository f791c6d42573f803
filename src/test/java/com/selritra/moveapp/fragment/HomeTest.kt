/*
 * Drives the home screen of a Robolectric-built MainActivity and the screens it opens, after
 * @Before has called Host.startServer. The first test waits for the hot list and checks the new
 * and type lists and the banner. It then follows a banner click, a hot row to the details screen,
 * and that screen's ad to the web screen, reading each started intent from the application's
 * shadow. The second test detaches and reattaches the home fragment to check that its view model's
 * LiveData drop their observers with the view, and that a model without types empties the type
 * list. The third opens a class from the type list and waits for its paged list.
 */
package com.selritra.moveapp.fragment

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.selritra.moveapp.R
import com.selritra.moveapp.activity.MainActivity
import com.selritra.moveapp.activity.MoveDetilsActivity
import com.selritra.moveapp.activity.WebViewActivity
import com.selritra.moveapp.adapter.MoveMoreAdapter
import com.selritra.moveapp.model.HomeListModel
import com.selritra.moveapp.viewmodel.MoveFragmentViewModel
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
class HomeTest {
    @Before
    fun server() = Host.startServer()

    /**
     * Lazy, so the activity is built on first use inside a test, after server() has run; JUnit
     * makes a new instance for each test, so each test gets a fresh activity.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun list(id: Int) = main.findViewById<RecyclerView>(id)

    private fun click(id: Int, position: Int) = list(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun homeFillsItsListsAndMovieOpensDetailsWithAd() {
        assertTrue(Host.runUntil { list(R.id.rebo_recyclerview).adapter!!.itemCount == 4 })
        assertEquals(7, list(R.id.new_recyclerview).adapter!!.itemCount)
        assertEquals(3, list(R.id.type_recyclerview).adapter!!.itemCount)
        val banner = main.findViewById<BGABanner>(R.id.banner)
        assertTrue(Host.texts(banner).contains("长河落日"))
        banner.getItemImageView(banner.currentItem).performClick()
        // nextStartedActivity takes the banner's intent off the queue, so the peek below sees the
        // one started by the row click.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getIntExtra("typeid", 0))
        click(R.id.rebo_recyclerview, 1)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
        assertEquals(MoveDetilsActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("typeid", 0))
        val details = Host.launchNext()!!
        val ad = details.findViewById<ImageView>(R.id.ad_img)
        assertTrue(Host.runUntil { details.findViewById<TextView>(R.id.detail_name).text == "雨夜来客" && ad.isShown })
        assertEquals("一个雨夜的悬疑故事。", details.findViewById<TextView>(R.id.detail_content).text)
        val picture = details.findViewById<ImageView>(R.id.detail_img)
        // Robolectric reports createdFromResId -1 for a bitmap that was not made from a resource,
        // so this waits until the picture holds a loaded bitmap rather than a resource drawable.
        assertTrue(Host.runUntil { (picture.drawable as? BitmapDrawable)?.let { shadowOf(it).createdFromResId } == -1 })
        ad.performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.com/ad4", web.getStringExtra("url"))
    }

    @Test
    fun homeViewBuiltAgainKeepsOneObserverAndShowsAListWithoutTypes() {
        assertTrue(Host.runUntil { list(R.id.type_recyclerview).adapter!!.itemCount == 3 })
        val fragments = main.homeFragment.childFragmentManager
        val home = fragments.fragments.single { it is MoveFragment }
        val model = ViewModelProvider(home).get(MoveFragmentViewModel::class.java)
        fragments.beginTransaction().detach(home).commitNow()
        assertFalse(model.adModel.hasObservers() || model.bannerModel.hasObservers() || model.homeListModel.hasObservers())
        fragments.beginTransaction().attach(home).commitNow()
        // setValue on the main thread notifies the reattached view's active observer at once, so
        // the count can be read without waiting.
        model.homeListModel.value = HomeListModel(type = null)
        assertEquals(0, list(R.id.type_recyclerview).adapter!!.itemCount)
        assertEquals("热门", main.findViewById<View>(R.id.rebo_lab).findViewById<TextView>(R.id.section_name).text)
    }

    @Test
    fun classTypeShowsItsListThatLoadsTheNextPage() {
        assertTrue(Host.runUntil { list(R.id.type_list).adapter!!.itemCount == 4 })
        click(R.id.type_list, 1)
        assertTrue(Host.runUntil {
            (list(R.id.recyclerView)?.adapter as? MoveMoreAdapter)?.data?.map { it.vodName } ==
                listOf("长河落日", "雨夜来客", "星际归途", "山海之间")
        })
    }
}
