/*
 * Hosts a web page whose address comes from WebViewModel: initView asks the model to fetch it, and
 * each adModel emission stores adUrl in homeurl and loads it into the WebView. setViewSetting is
 * called once from initView. It configures the WebView, keeps http links inside it and turns on
 * the back-press callback, which then walks back through the page history until there is none
 * left. A key listener on ll_web also steps back through history. Refresh and home buttons reload
 * the page or return to homeurl, and the Chrome client shows load progress in a numbered progress
 * bar.
 */
package com.selritra.moveapp.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

import com.selritra.moveapp.R
import com.selritra.moveapp.view.HorizontalProgressBarWithNumber
import com.selritra.moveapp.viewmodel.WebViewModel
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

/**
 * Every view is looked up through requireView() by id each time rather than cached in fields, so
 * every handler depends on the fragment still having a view.
 */
@Suppress("DEPRECATION")
class WebFragment : BaseFragment() {

    /**
     * Created lazily on first use in setViewSetting. It starts disabled, so back presses reach
     * other handlers until a link is followed inside the WebView.
     */
    private val mBackPressedCallback : OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // The view?. null check stops requireView() from throwing when the fragment has no
                // view; with a view present, goBack() consumes the press while history remains.
                if( view?.findViewById<WebView>(R.id.webview)!=null){
                    if(requireView().findViewById<WebView>(R.id.webview).canGoBack()){
                        requireView().findViewById<WebView>(R.id.webview).goBack()
                        return
                    }
                }
               // When canGoBack() is false, the callback disables itself, so this back press and
               // later ones go to the dispatcher's other handlers.
               isEnabled=false
            }
        }
    }
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: WebViewModel
    /**
     * Empty until adModel first emits, and the home button ignores clicks while it is empty.
     */
    var homeurl =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.web_layout, container, false)
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        // Only a first press of BACK, with repeatCount 0, is consumed, and only when canGoBack() is
        // true. Held-key repeats and every other key return false.
        requireView().findViewById<LinearLayout>(R.id.ll_web).setOnKeyListener { v, keyCode, event ->

            LogUtils.d("44444")
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 如果不作判断则系统自动退出webview
                if (event.repeatCount == 0) {
                    LogUtils.d("3333")
                    if(view?.findViewById<WebView>(R.id.webview)!=null){
                        if(requireView().findViewById<WebView>(R.id.webview).canGoBack()){
                            requireView().findViewById<WebView>(R.id.webview).goBack()
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            false
        }

        // ViewModelProvider(this) scopes the model to this fragment, so it outlives configuration
        // changes while the fragment lives.
        viewModel = ViewModelProvider(this).get(WebViewModel::class.java)
        viewModel.getWebUrl()
        // Observed with viewLifecycleOwner so the observer is dropped with the view; each new
        // value replaces homeurl and reloads, e.g. a second emission with a different adUrl
        // navigates away from the current page.
        viewModel.adModel.observe(viewLifecycleOwner){
            homeurl=it.adUrl
            requireView().findViewById<WebView>(R.id.webview).loadUrl(homeurl)
        }

        // An exception here is only logged, so the settings steps after the failing one are
        // skipped, while the button listeners below are still wired.
        try {
            setViewSetting()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireView().findViewById<ImageView>(R.id.refresh).setOnClickListener {
            // reload() fetches whatever page is current, which after link navigation may not be
            // homeurl.
            requireView().findViewById<WebView>(R.id.webview).reload()
        }
        requireView().findViewById<TextView>(R.id.web_home).setOnClickListener {
                if (homeurl.length > 0) {
                    requireView().findViewById<WebView>(R.id.webview).loadUrl(homeurl)

                }
        }

    }

    override fun initBeforeData() {
        setBar(requireActivity(),requireView().findViewById(R.id.title_bar))

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setViewSetting() {
        // With the fragment as lifecycle owner, the callback only receives presses while the
        // fragment is at least started and is removed when it is destroyed.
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
        // Returning true for every url means the WebView never navigates on its own: addresses
        // starting with "http" (which includes https) are loaded explicitly and arm the back
        // callback, while any other scheme is dropped.
        requireView().findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            @SuppressLint("SuspiciousIndentation")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http")) {
                    view.loadUrl(url) // 在当前的webview中跳转到新的url
                    mBackPressedCallback.isEnabled=true
                }
                return true
            }
        })
        requireView().findViewById<WebView>(R.id.webview).setWebChromeClient(object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                try {
                    // Example: progress 35 shows the bar at 35, and reaching 100 hides it until a
                    // later load reports a lower value. The try guards requireView(), which throws
                    // if a callback arrives after the view is gone.
                    if (newProgress == 100) {
                        requireView().findViewById<HorizontalProgressBarWithNumber>(R.id.progress).setVisibility(View.GONE)
                    } else {
                        requireView().findViewById<HorizontalProgressBarWithNumber>(R.id.progress).setVisibility(View.VISIBLE)
                        requireView().findViewById<HorizontalProgressBarWithNumber>(R.id.progress).setProgress(newProgress)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        // Downloads are not handled in the WebView; the url goes to any activity that handles
        // ACTION_VIEW with CATEGORY_BROWSABLE, and when none exists the failure is only logged.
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
        /**
         * Takes no arguments, because the address comes from the view model rather than from
         * fragment arguments.
         */
        fun newInstance(): WebFragment {
            return  WebFragment()
        }
    }

}
