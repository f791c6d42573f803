/*
 * Extension properties that find the web page screen's buttons and its com.tencent.smtt WebView by
 * id on any Activity, calling findViewById again on each access.
 */
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.widget.ImageView
import com.selritra.moveapp.R
import com.tencent.smtt.sdk.WebView

val Activity.btn_back: ImageView get() = findViewById(R.id.btn_back)
val Activity.btn_forward: ImageView get() = findViewById(R.id.btn_forward)
val Activity.btn_reload: ImageView get() = findViewById(R.id.btn_reload)
val Activity.btn_exit: ImageView get() = findViewById(R.id.btn_exit)
val Activity.mWebView: WebView get() = findViewById(R.id.mWebView)
