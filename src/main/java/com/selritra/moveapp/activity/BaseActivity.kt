/*
 * Base class for data-bound screens. onCreate blocks screen capture, inflates the subclass layout
 * through data binding, paints the status bar white, registers the activity in ActivityStack and
 * lets ARouter inject routed fields. It then calls initView followed by initBeforeData, so a
 * subclass supplies only the layout id and those two hooks. The other members are shared helpers:
 * status-bar styling, dp conversion, toasts, a loading dialog, the version name and
 * status-bar-height spacing. Lifecycle overrides report resume and pause to Umeng analytics and
 * pass a flag to App on start and stop.
 */
package com.selritra.moveapp.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.alibaba.android.arouter.launcher.ARouter
import com.selritra.moveapp.app.App
import com.umeng.analytics.MobclickAgent

import com.selritra.moveapp.dialog.LoadingDialog

abstract class BaseActivity<D : ViewDataBinding?, V> : AppCompatActivity() {
    /**
     * Holds the binding that DataBindingUtil returns in onCreate; it stays null until then, so
     * subclasses may read it only from initView onward.
     */
    var viewDataBinding: D? = null
    abstract fun initBeforeData()
    abstract fun initView()

    /**
     * Created on the first showLoading call and reused afterwards, so each activity owns at most
     * one loading dialog.
     */
    private var loading: LoadingDialog? = null
    @LayoutRes
    abstract fun setMainLayout(): Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //禁止截屏和录屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Window features must be requested before any content view is set, so this call has to
        // stay above setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        ActivityStack.instance.add(this)
        viewDataBinding = DataBindingUtil.setContentView(this, setMainLayout())
        setStatusBar()
        ActivityStack.instance.add(this)
        // ARouter fills the routed fields from the launching intent here, before the subclass
        // hooks run, so those hooks can already read them.
        ARouter.getInstance().inject(this)
        // initView runs before initBeforeData, so views and observers exist before initBeforeData
        // runs.
        initView()
        initBeforeData()
    }

    /**
     * Takes effect only on API 23 and above. Color.parseColor throws on a malformed string.
     * Assigning systemUiVisibility replaces any earlier flags with the light-status-bar flag
     * alone, which draws dark icons.
     */
    public open fun setStatusBar(color: String? = "#ffffff") {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = Color.parseColor(color)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun hideStatusBar(isChangeStatusBarTextColor: Boolean = false) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
        // On API 19–20 only the translucent flag applies. From API 21 that flag is cleared again
        // and the content is laid out under a transparent bar instead. The light-icon flag is
        // added only when requested and the API is 23 or higher.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val option = if (isChangeStatusBarTextColor && sdkInt >= Build.VERSION_CODES.M) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which is 28 px.
     */
    public fun dp2px(dpValue: Int): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun openIntent(intent: Intent?) {
        startActivity(intent)
    }

    fun openForResultActivity(intent: Intent?, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    fun showToastShort(msg: Int) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Null or empty messages show nothing.
     */
    fun showToastShort(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 显示进度
     */
    fun showLoading() {
        if (loading == null) {
            loading = LoadingDialog(this)
        }
        if (loading != null) {
            loading!!.show()
        }
    }

    /**
     * 关闭进度
     */
    fun dismissLoading() {
        // Does nothing if showLoading was never called.
        if (loading != null) {
            loading!!.dismiss()
        }
    }
    /**
     * Reads versionName from this app's own package info, with no extra flags.
     */
    public fun getVersionName(): String {
        val packageManager: PackageManager = getPackageManager()
        val packInfo: PackageInfo =
            packageManager.getPackageInfo(getPackageName(), 0)
        val version: String = packInfo.versionName

        return version
    }
    /**
     * setIntent makes later getIntent calls return this new intent instead of the one that first
     * launched the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        ActivityStack.instance.add(this)
    }

    /**
     * Paired with onResume so that Umeng analytics sees each interval during which this activity
     * is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }


    /**
     * Sets the view's height to the platform status_bar_height dimension, so it can act as a
     * spacer under a transparent status bar. The view must already have layout params.
     */
    @SuppressLint("InternalInsetResource")
    fun setBar(activity: Activity, view: View) {
        var result = 0

        val resourceId = activity.applicationContext.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )

        // If the platform dimen is not found the id is 0 and the height stays 0.
        if (resourceId > 0) {
            result = activity.applicationContext.resources.getDimensionPixelSize(resourceId)
        }

        val layoutParams = view.layoutParams

        layoutParams.height = result

        view.layoutParams = layoutParams
    }

    /**
     * Every BaseActivity passes true to App here on start and false in onStop.
     */
    override fun onStart() {
        super.onStart()

        App.setBackground(true)
    }



    override fun onStop() {
        super.onStop()

        App.setBackground(false)
    }


}
