/*
 * Hosts an embedded browser page reached through the router path "/page/web" and loads the
 * injected url into mWebView. initView configures the WebView settings, the page client, the
 * chrome client and download handling, while initBeforeData wires the toolbar buttons. The
 * progress and page-finished callbacks both call changGoForwardButton, which keeps the back and
 * forward buttons in step with the WebView history. The hardware back key walks that same history
 * before closing. JavaScript alert, confirm, prompt and before-unload requests appear as native
 * dialogs that must be answered, and downloads are handed to another app.
 */
package com.selritra.moveapp.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.selritra.moveapp.R
import com.selritra.moveapp.databinding.ActivityWebviewBinding
import com.selritra.moveapp.view.HorizontalProgressBarWithNumber
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.activity_webview.*

@Route(path = "/page/web")
class WebViewActivity : BaseActivity<ActivityWebviewBinding, WebViewActivity>() {
    // The router's injection writes the "url" extra straight into this field, which JvmField
    // exposes as a plain field. initView loads the initial value unless injection has replaced it.
    @Autowired(name = "url")
    @JvmField
    var url = "https://site.example/39.html"
    private val TAG = "BaseWebViewActivity"
    // These are image alpha values on the 0-255 scale. 120 dims a button to roughly half opacity
    // to mark it disabled, and 255 is fully opaque.
    private val DISABLE_ALPHA = 120
    private val ENABLE_ALPHA = 255
    // Reads the WebView history at call time. On the first page canGoBack is false, so back is
    // dimmed to 120 and disabled. After following one link, back becomes enabled at 255 and
    // forward stays dimmed. Any exception thrown while updating the views is caught so a callback
    // cannot crash the activity.
    private fun changGoForwardButton(view: WebView) {
        try {
            if (view.canGoBack()) {
                btn_back.imageAlpha = ENABLE_ALPHA
                btn_back.isEnabled = true
            } else {
                btn_back.imageAlpha = DISABLE_ALPHA
                btn_back.isEnabled = false
            }
            if (view.canGoForward()) {
                btn_forward.imageAlpha = ENABLE_ALPHA
                btn_forward.isEnabled = true
            } else {
                btn_forward.imageAlpha = DISABLE_ALPHA
                btn_forward.isEnabled = false
            }
        } catch (e: Throwable) {
            "Exception: $e"
        }
    }

    // Both navigation buttons start dimmed and disabled because no history exists yet.
    // changGoForwardButton enables them once the WebView reports that it can move back or forward.
    private fun initButtons() {
        //设置返回按钮，返回上一页
        btn_back.imageAlpha = DISABLE_ALPHA
        btn_back.isEnabled = false
        // The click re-checks canGoBack, so an enabled button with no history left does nothing.
        btn_back.setOnClickListener { v ->
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack()
            }
        }


        //设置前进按钮，前进到下一页
        btn_forward.isEnabled = false
        btn_forward.imageAlpha = DISABLE_ALPHA
        btn_forward.setOnClickListener { v ->
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward()
            }
        }


        //设置刷新按钮，刷新WebView
        btn_reload.setOnClickListener { v -> mWebView?.reload() }


        //设置退出按钮，结束当前Activity
        btn_exit.setOnClickListener { v ->
            finish()
        }
    }

    // Shows the given progress bar with the current percentage while a page loads and hides it
    // once loading completes.
    private fun initWebChromeClient(progress: ProgressBar) {
        mWebView.webChromeClient = object : WebChromeClient() {
            //设置WebChromeClient处理网页变化事件
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                "onProgressChanged, newProgress:$newProgress, view:$view"
                //更新前进及后退按钮状态
                changGoForwardButton(view)
                //更新进度条状态
                if (newProgress == 100) {
                    progress.visibility = View.GONE
                } else {
                    progress.visibility = View.VISIBLE
                    progress.progress = newProgress
                }
            }

            //警告对话框
            override fun onJsAlert(
                webView: WebView, url: String, message: String, result: JsResult
            ): Boolean {
                // Returning true marks the alert as handled here. The script waits until OK calls
                // confirm, and setCancelable(false) keeps the dialog from being dismissed without
                // resolving the result.
                AlertDialog.Builder(this@WebViewActivity).setTitle("JS弹窗Override").setMessage(message)
                    .setPositiveButton("OK") { dialog, which -> result.confirm() }
                    .setCancelable(false).show()
                return true
            }

            // OK lets the page unload and the navigation proceed, while Cancel keeps the current
            // page.
            override fun onJsBeforeUnload(
                webView: WebView, url: String, message: String, result: JsResult
            ): Boolean {
                AlertDialog.Builder(this@WebViewActivity).setTitle("页面即将跳转").setMessage(message)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, which -> result.confirm() }.setNegativeButton(
                        "Cancel"
                    ) { dialog, which -> result.cancel() }.setCancelable(false)
                    .show()
                return true
            }

            //confirm对话框
            override fun onJsConfirm(
                webView: WebView, url: String, message: String, result: JsResult
            ): Boolean {
                AlertDialog.Builder(this@WebViewActivity).setTitle("JS弹窗Override").setMessage(message)
                    .setPositiveButton(
                        "OK"
                    ) { dialog, which -> result.confirm() }.setNegativeButton(
                        "Cancel"
                    ) { dialog, which -> result.cancel() }.setCancelable(false)
                    .show()
                //点击返回按钮的时候，不隐藏对话框
                //点击对话框外部的时候，不隐藏对话框
                return true
            }

            // The typed text goes back to the script as the prompt's answer. defaultValue is not
            // put into the field, so it starts empty. With no cancel button, the script always
            // receives a confirmed string, possibly an empty one.
            override fun onJsPrompt(
                webView: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult
            ): Boolean {
                val et = EditText(this@WebViewActivity)
                // The field is a single-line text input masked as a password.
                et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                AlertDialog.Builder(this@WebViewActivity).setTitle("JS弹窗Override").setMessage(message)
                    .setView(et).setPositiveButton("OK") { dialog, which ->
                        result.confirm(et.text.toString())
                        //获得正确的值
                    }.setCancelable(false).show()
                return true
            }
        }
    }

    private fun initWebViewClient() {
        //添加WebViewClient设置
        mWebView.webViewClient = object : WebViewClient() {
            //该回调函数用于处理WebView加载页面结束事件
            override fun onPageFinished(view: WebView, url: String) {
                "onPageFinished, view:$view, url:$url"
                //更新前进及后退按钮状态
                changGoForwardButton(view)
            }

            // Every navigation is consumed by returning true. Links starting with "http" (http and
            // https) load in this same WebView, and any other scheme is dropped rather than opened
            // elsewhere.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //此处表示加载超链接，用来让WebView本身来加载，如果不设置则会调用其它浏览器加载Url
                if (url.startsWith("http")) {
                    view.loadUrl(url)
                }
                return true
            }
        }
    }

    override fun initBeforeData() {
        initButtons()
        // Passes the title bar view from the layout to setBar together with this activity.
        setBar(this, findViewById(R.id.title_bar))
    }

    @SuppressLint("SuspiciousIndentation", "SetJavaScriptEnabled")
    override fun initView() {
        //获取WebView的WebSettings对象，用来对WebView进行配置
        val settings = mWebView.settings

        // DOM storage and the database API are enabled and caching follows the default policy, so
        // pages that keep local data work. File access is also allowed, including from file URLs.
        settings.setDomStorageEnabled(true)
        settings.setDatabaseEnabled(true)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        settings.setAllowFileAccessFromFileURLs(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setBlockNetworkImage(false)
        settings.setAllowFileAccess(true)
        // Built-in zoom stays on while its on-screen controls are hidden, leaving pinch zoom. The
        // wide viewport and overview mode fit the page width to the screen.
        settings.setBuiltInZoomControls(true)
        settings.setUseWideViewPort(true)
        settings.setJavaScriptEnabled(true)
        settings.setDisplayZoomControls(false)
        settings.setLoadWithOverviewMode(true)

        //添加WebViewClient设置
        initWebViewClient()

        //设置WebChromeClient弹出界面处理类，这样可以处理单独的界面
        initWebChromeClient(findViewById<HorizontalProgressBarWithNumber>(R.id.progress))


        // The WebView never fetches a download itself. The link is sent as a browsable VIEW intent
        // so another app can handle it. If no app can, the exception is only printed and the
        // current page stays.
        mWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            //如果该链接是下载链接则用系统自带的浏览器打开(一般系统浏览器都有下载的功能)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        // An empty url skips loading and leaves the WebView blank.
        if (url.length > 0) {
            mWebView.loadUrl(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
    }

    // Without the super call, no view state is written to the bundle. A recreated activity
    // therefore rebuilds its page from url instead of restoring the previous one.
    @SuppressLint("MissingSuperCall")
    public override fun onSaveInstanceState(outState: Bundle) {
        //不保存页面状态
    }

    // The WebView is destroyed before super.onDestroy so its resources are released while the
    // activity still holds it.
    override fun onDestroy() {
        //退出时销毁WebView
        if (mWebView != null) {
            mWebView.destroy()
        }
        super.onDestroy()
    }

    override fun setMainLayout(): Int {
        return R.layout.activity_webview
    }

    // When there is history, the back press steps back one page, refreshes the buttons at once
    // without waiting for the next load callback, and is consumed. With no history, the activity
    // finishes.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按返回按钮时回退到上一页，如果此时WebView没有上一页则结束Activity，这里所说的上一页是WebView加载过的url
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack()
                //更新前进及后退按钮状态
                changGoForwardButton(mWebView)
                return true
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
