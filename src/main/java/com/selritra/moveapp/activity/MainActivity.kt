/*
 * Hosts the four-tab main screen reached at route /page/main. The four fragments are created with
 * the activity and added once into main_content by initBeforeData, with only the home tab showing.
 * From then on they are switched by show and hide rather than replace, so each keeps its state
 * while hidden. initView wires MainViewModel: an ad result toggles the second tab's button, a
 * popup result shows a tracked ad dialog, and a version result offers an update dialog. Tab clicks
 * go through changeTab, which recolors the bar and then calls changeFagment; back needs two
 * presses within two seconds.
 */
package com.selritra.moveapp.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.selritra.moveapp.R
import com.selritra.moveapp.app.App
import com.selritra.moveapp.databinding.MainActivityBinding
import com.selritra.moveapp.dialog.DialogUpdateUtils
import com.selritra.moveapp.dialog.DialogUtils
import com.selritra.moveapp.fragment.HomeFragment
import com.selritra.moveapp.fragment.MyFragment
import com.selritra.moveapp.fragment.WebFragment
import com.selritra.moveapp.fragment.WebNovelFragment
import com.selritra.moveapp.utils.APKVersionCodeUtils
import com.selritra.moveapp.utils.IntentUtils
import com.selritra.moveapp.utils.trackeventAD
import com.selritra.moveapp.viewmodel.MainViewModel

import com.selritra.moveapp.img.ImageLoader
import com.selritra.moveapp.img.ImageOptions

@Route(path = "/page/main")
class MainActivity : BaseActivity<MainActivityBinding, MainActivity>() {
    private lateinit var viewModel: MainViewModel

    companion object

    /**
     * Time in milliseconds of the last back press handled by the exit logic. Starting at 0 means
     * the first press always shows the hint.
     */
    var lastBackPressedTime: Long = 0
    var homeFragment: HomeFragment = HomeFragment.newInstance()
    var webFragment: WebFragment = WebFragment.newInstance()
    var webNovelFragment: WebNovelFragment = WebNovelFragment.newInstance()
    var myFragment: MyFragment = MyFragment.newInstance()

    /**
     * Relies on initBeforeData having already added all four fragments. Index 1 is home, 2 is
     * webFragment, 3 is webNovelFragment and 4 is myFragment; any other value commits nothing.
     */
    private fun changeFagment(index: Int) {
        when (index) {
            1 -> {
                supportFragmentManager.beginTransaction().show(homeFragment).hide(webFragment)
                    .hide(webNovelFragment).hide(myFragment).commit()
            }
            2 -> {
                supportFragmentManager.beginTransaction().hide(homeFragment).show(webFragment)
                    .hide(webNovelFragment).hide(myFragment).commit()
            }
            3 -> {
                supportFragmentManager.beginTransaction().hide(homeFragment).hide(webFragment)
                    .show(webNovelFragment).hide(myFragment).commit()
            }
            4 -> {
                supportFragmentManager.beginTransaction().hide(homeFragment).hide(webFragment)
                    .hide(webNovelFragment).show(myFragment).commit()
            }
            else -> {}
        }
    }

    @SuppressLint("NewApi")
    fun changeTab(index: Int) {
        // Values outside 1–4 leave both the bar and the fragments unchanged. Index 4 falls through
        // to the final else.
        if (index < 1 || index > 4) {
            return
        } else if (index == 1) {
            // The selected tab gets the home_bg color and the icon without the _u suffix. The
            // other three get home_bg_u and their _u icons.
            findViewById<TextView>(R.id.tab_home_text).setTextColor(getColor(R.color.home_bg))
            findViewById<TextView>(R.id.tab_sp_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_xs_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_zb_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<ImageView>(R.id.tab_home_logo).setImageResource(R.drawable.ic_shouye)
            findViewById<ImageView>(R.id.tab_sp_logo).setImageResource(R.drawable.ic_topics_u)
            findViewById<ImageView>(R.id.tab_xs_logo).setImageResource(R.drawable.ic_shares_u)
            findViewById<ImageView>(R.id.tab_zb_logo).setImageResource(R.drawable.ic_selfs_u)
        } else if (index == 2) {
            findViewById<TextView>(R.id.tab_home_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_sp_text).setTextColor(getColor(R.color.home_bg))
            findViewById<TextView>(R.id.tab_xs_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_zb_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<ImageView>(R.id.tab_home_logo).setImageResource(R.drawable.ic_shouye_u)
            findViewById<ImageView>(R.id.tab_sp_logo).setImageResource(R.drawable.ic_topics)
            findViewById<ImageView>(R.id.tab_xs_logo).setImageResource(R.drawable.ic_shares_u)
            findViewById<ImageView>(R.id.tab_zb_logo).setImageResource(R.drawable.ic_selfs_u)
        } else if (index == 3) {
            findViewById<TextView>(R.id.tab_home_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_sp_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_xs_text).setTextColor(getColor(R.color.home_bg))
            findViewById<TextView>(R.id.tab_zb_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<ImageView>(R.id.tab_home_logo).setImageResource(R.drawable.ic_shouye_u)
            findViewById<ImageView>(R.id.tab_sp_logo).setImageResource(R.drawable.ic_topics_u)
            findViewById<ImageView>(R.id.tab_xs_logo).setImageResource(R.drawable.ic_shares)
            findViewById<ImageView>(R.id.tab_zb_logo).setImageResource(R.drawable.ic_selfs_u)

        } else {
            findViewById<TextView>(R.id.tab_home_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_sp_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_xs_text).setTextColor(getColor(R.color.home_bg_u))
            findViewById<TextView>(R.id.tab_zb_text).setTextColor(getColor(R.color.home_bg))
            findViewById<ImageView>(R.id.tab_home_logo).setImageResource(R.drawable.ic_shouye_u)
            findViewById<ImageView>(R.id.tab_sp_logo).setImageResource(R.drawable.ic_topics_u)
            findViewById<ImageView>(R.id.tab_xs_logo).setImageResource(R.drawable.ic_shares_u)
            findViewById<ImageView>(R.id.tab_zb_logo).setImageResource(R.drawable.ic_selfs)

        }
        // Runs after the bar is recolored, so the visible fragment always matches the highlighted
        // tab.
        changeFagment(index)

    }

    /**
     * super.onCreate has already run the whole BaseActivity setup, including initView and
     * initBeforeData. setStatusBar then sets black, and hideStatusBar replaces that from API 21
     * with a transparent bar drawn over the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar("#FF000000")
        hideStatusBar(false)
        ImageLoader.with(this).bind(this).load(ImageOptions.DEFAULT).preload()
    }

    override fun setMainLayout(): Int {
        return R.layout.main_activity
    }

    override fun initBeforeData() {
        // Adds all four fragments in a single transaction and leaves only home visible, matching
        // changeTab(1) without recoloring the bar.
        supportFragmentManager.beginTransaction().add(R.id.main_content, homeFragment)
            .add(R.id.main_content, webFragment).add(R.id.main_content, webNovelFragment)
            .add(R.id.main_content, myFragment).show(homeFragment).hide(webFragment)
            .hide(webNovelFragment).hide(myFragment).commit()
    }

    override fun initView() {
        viewModel = ViewModelProvider(
            this
        ).get(MainViewModel::class.java)
        viewModel.getPopup()
        viewModel.getHometab()
        viewModel.adModel.observe(this) {
            // An empty ad picture hides the second tab's button; any other value shows it again.
            if (it.adPic.length == 0) {
                findViewById<LinearLayout>(R.id.tab_sp_btn).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.tab_sp_btn).visibility = View.VISIBLE
            }
        }
        viewModel.popupModel.observe(this) {
            // An empty popup picture means no dialog and no tracking events.
            if (it.adPic.length == 0) {
                return@observe
            }
            DialogUtils.Builder(this).setContent(it.adPic)
                .setOnCancelListener(object : DialogUtils.OnCancelListener {
                    override fun onClick(dialog: Dialog) {
                        dialog.dismiss()

                    }
                }).setOnConfirmListener(object : DialogUtils.OnConfirmListener {
                    override fun onClick(dialog: Dialog) {
                        // On confirm, the ad URL is opened and a "download" event is recorded
                        // before the dialog closes.
                        IntentUtils.staWeb(this@MainActivity, it.adUrl)
                        trackeventAD(it.cid, it.adId, "download");
                        dialog.dismiss()


                    }
                }).create().show()
            // The "show" event is recorded as soon as the dialog is displayed, not when the user
            // acts on it.
            trackeventAD(it.cid, it.adId, "show");
        }

        viewModel.getversion()
        viewModel.versionModel.observe(this) {
            var appVersion = APKVersionCodeUtils().getVersionCode(App.instance)
            // The update dialog appears only when the server value is strictly greater than the
            // installed version code: server 12 over installed 10 shows it, while an equal value
            // does not.
            if (it.appVersion > appVersion) {
                DialogUpdateUtils.Builder(this, it)
                    .setOnCancelListener(object : DialogUpdateUtils.OnCancelListener {
                        override fun onClick(dialog: Dialog) {
                            dialog.dismiss()
                        }

                    }).setOnConfirmListener(object : DialogUpdateUtils.OnConfirmListener {
                        override fun onClick(dialog: Dialog) {
                        }

                    }).create().show()
            }

        }

        findViewById<LinearLayout>(R.id.tab_home_btn).setOnClickListener {
            changeTab(1)

        }
        // This button belongs to tab 2, whose visibility the adModel observer controls.
        findViewById<LinearLayout>(R.id.tab_sp_btn).setOnClickListener {
            changeTab(2)

        }
        findViewById<LinearLayout>(R.id.tab_xs_btn).setOnClickListener {
            changeTab(3)

        }
        findViewById<LinearLayout>(R.id.tab_zb_btn).setOnClickListener {
            changeTab(4)

        }

    }

    /**
     * Not calling super leaves the bundle without saved fragment or view state. On recreation,
     * initBeforeData therefore adds four fresh fragments and no restored copies appear beside
     * them.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Window in milliseconds for the second back press.
     */
    val TIME_EXIT = 2000
    override fun onBackPressed() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Enabled dispatcher callbacks, such as those registered by fragments, take back presses
        // first, and the exit logic is skipped.
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            // For example, a press at 10000 ms with last = 0 shows the hint and stores 10000. A
            // press at 11500 ms gives a gap of 1500, which is within 2000, so the activity
            // finishes.
            if (currentTimeMillis - lastBackPressedTime <= TIME_EXIT) {
                finish()
            } else {
                // The toast asks the user to press back once more to exit.
                Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show()
            }
            lastBackPressedTime = currentTimeMillis
        }
    }
}
