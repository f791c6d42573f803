/*
 * Shows a fixed start page in the same web_layout that WebFragment uses, relabelling its title and
 * home button. initView sets homeurl and runs setViewSetting to configure the WebView, wire its
 * clients and register the back callback. It then loads homeurl directly, with no view-model
 * request. Link clicks stay inside the WebView and arm the back callback, which then pages back
 * through history. The plain progressBar1 tracks loading, and downloads go to an external
 * activity.
 */
package com.selritra.moveapp.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

import com.selritra.moveapp.R
import com.selritra.moveapp.viewmodel.WebViewModel
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

/**
 * Repeats WebFragment's WebView setup without its key listener or view-model address, and drives
 * progressBar1 instead of the numbered bar.
 */
class WebNovelFragment : BaseFragment() {

    /**
     * Starts disabled and is enabled only after an http link is loaded through
     * shouldOverrideUrlLoading. It intercepts back presses until canGoBack() turns false.
     */
    private val mBackPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // Checking view first keeps requireView() from throwing when a press arrives
                // without a view.
                if ( view?.findViewById<WebView>(R.id.webview)!= null) {
                    if (requireView().findViewById<WebView>(R.id.webview).canGoBack()) {
                        requireView().findViewById<WebView>(R.id.webview).goBack()
                        return
                    }
                }
                isEnabled = false
            }
        }
    }
    private lateinit var viewModel: WebViewModel
    /**
     * Assigned at the start of initView, before the home button gets its listener, so a click
     * never sees it empty.
     */
    var homeurl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.web_layout, container, false)
    }

    override fun initView() {

        homeurl = "http://novel.example/"
        viewModel = ViewModelProvider(this).get(WebViewModel::class.java)
        // Setup failures are only logged; the refresh and home wiring and the first load below
        // still run.
        try {
            setViewSetting()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireView().findViewById<ImageView>(R.id.refresh).setOnClickListener {
            requireView().findViewById<WebView>(R.id.webview).reload()
        }
        requireView().findViewById<TextView>(R.id.web_home).setOnClickListener {
            if (homeurl.length > 0) {
                requireView().findViewById<WebView>(R.id.webview).loadUrl(homeurl)
            }
        }
        // Loaded after setViewSetting so the first page uses the configured settings and clients;
        // if setViewSetting threw part way, this load runs with whatever had been applied.
        requireView().findViewById<WebView>(R.id.webview).loadUrl(homeurl)
        // The shared layout's labels are overwritten here for this screen.
        requireView().findViewById<TextView>(R.id.web_home).text = "返回首页"
        requireView().findViewById<TextView>(R.id.title).text="小说"



    }

    override fun initBeforeData() {
        setBar(requireActivity(),requireView().findViewById(R.id.title_bar))

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setViewSetting() {
        // Tied to the fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, mBackPressedCallback)
        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.webview).settings
        webSettings.setDomStorageEnabled(true)
        webSettings.setDatabaseEnabled(true)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings.setAllowFileAccessFromFileURLs(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setBlockNetworkImage(false)
        webSettings.setAllowFileAccess(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDisplayZoomControls(false)
        webSettings.setLoadWithOverviewMode(true)
        // Every url is reported as handled: http and https addresses are loaded in this WebView
        // and enable back handling, while other schemes are ignored.
        requireView().findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            @SuppressLint("SuspiciousIndentation")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http")) {
                    view.loadUrl(url) // 在当前的webview中跳转到新的url
                    mBackPressedCallback.isEnabled = true
                }
                return true
            }
        })
        requireView().findViewById<WebView>(R.id.webview).setWebChromeClient(object :
            WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                try {
                    // At 100 the bar is hidden; any lower value, such as 60, shows it and sets it
                    // to 60. Exceptions, including requireView() failing after the view is gone,
                    // are logged.
                    if (newProgress == 100) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar1).setVisibility(View.GONE)
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.progressBar1).setVisibility(View.VISIBLE)
                        requireView().findViewById<ProgressBar>(R.id.progressBar1).setProgress(newProgress)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // The download url is handed to an external ACTION_VIEW activity; if there is no handler,
        // ActivityNotFoundException is caught and logged.
        requireView().findViewById<WebView>(R.id.webview).setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent =
                Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        fun newInstance(): WebNovelFragment {
            return WebNovelFragment()
        }
    }

    /**
     * Holds the bar it updates, so progress callbacks need no view lookup; it hides the bar at 100
     * and otherwise shows it and sets the value, like the anonymous client in setViewSetting.
     */
    class MyWebChromeClient(private val progress: ProgressBar) : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            if (newProgress == 100) {
                progress.visibility=View.GONE //加载完成的时候，隐藏进度度
            } else {
                progress.visibility=View.VISIBLE //在加载过程中，显示进度度
                progress.progress=newProgress //更新进度度
            }
        }
    }

}
