/*
 * Shows a splash screen with a five-second skip countdown while it fetches an ad from
 * SplashViewModel, then opens the main page through ARouter. The countdown starts in
 * initBeforeData. When it finishes, or when the skip text or the ad image is tapped, the main page
 * opens and this activity finishes, and a tap also cancels the timer first. When the ad model
 * arrives with a non-empty picture address, the address is stored in App.urlSplash and loaded with
 * Glide, through either the GIF path or the plain drawable path. Each path hides the loading
 * layout and records a "show" ad event once its image is set. splashModel is held here so the
 * tracking calls and the ad click can read it.
 */
package com.selritra.moveapp.activity

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.selritra.moveapp.R
import com.selritra.moveapp.app.App
import com.selritra.moveapp.databinding.SplashActivityBinding
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.utils.IntentUtils
import com.selritra.moveapp.utils.trackeventAD
import com.selritra.moveapp.utils.trackeventUser
import com.selritra.moveapp.viewmodel.SplashViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.lang.reflect.InvocationTargetException

@Route(path = "/page/splash")
class SplashActivity : BaseActivity<SplashActivityBinding, SplashActivity>() {

    private lateinit var viewModel: SplashViewModel

    var splashModel: AdModel = AdModel()

    /**
     * Declared before countDownTimer, so it is already 5 when the timer is built with a length of
     * 5 × 1000 ms.
     */
    var counter: Int = 5

    @SuppressLint("SetTextI18n")
    val countDownTimer = object : CountDownTimer(counter * 1000L, 1000) {
        override fun onFinish() {
            findViewById<TextView>(R.id.splash_txt).text = "跳过"
            ARouter.getInstance().build("/page/main").navigation()
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Each tick shows the current value and then lowers it, so the first tick shows 5.
            findViewById<TextView>(R.id.splash_txt).text = "跳过($counter)"
            counter--
        }

    }

    /**
     * 加载广告图片
     */
    private fun glideWithBig(url: String, imageView: ImageView) {
        // This only catches errors thrown while the request is being built. Load failures arrive
        // through Glide's callbacks instead.
        try {
            //动态图片效果
            if (url.endsWith(".gif")) {
                loadNetGif(url, imageView)
            } else {
                Glide.with(this)
                    .load(App.urlSplash)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}
                        // The loading layout is hidden only here. If the load fails, the layout
                        // stays visible until the countdown navigates away.
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            imageView.setImageDrawable(resource)
                            findViewById<RelativeLayout>(R.id.load_splash).visibility = View.GONE
                            trackeventAD(splashModel.cid, splashModel.adId, "show")
                        }

                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 加载网络gif
     */
    private fun loadNetGif(gifPath: String, view: ImageView) {
        // The request is tied to App.instance, so it follows the application's lifecycle rather
        // than this activity's.
        val glideRequest =
            Glide.with(App.instance)
                .asGif().load(gifPath)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        view.postDelayed({
                        }, 1)

                        // Returning false lets Glide go on to notify the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        try {
                            // This block reaches private Glide fields and classes by name through
                            // reflection. It only works while those names match the bundled
                            // library, and a missing field is caught and printed.
                            val field = GifDrawable::class.java.getDeclaredField("state")
                            field.isAccessible = true
                            val gifstate: Any? = field[resource]
                            val field2 = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                                .getDeclaredField("frameLoader")
                            field2.isAccessible = true
                            val frameLoader = field2[gifstate]

                            val setDecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                                .getDeclaredField("gifDecoder")
                            setDecoder.isAccessible = true
                            val decoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
                            val decoder: Any? = setDecoder[frameLoader]
                            val getDelay = decoderClass.getDeclaredMethod("getDelay", Int::class.javaPrimitiveType)
                            getDelay.isAccessible = true
                            // -1 is Glide's loop-forever value for GIF playback.
                            resource?.setLoopCount(-1)
                            // A null resource gives 0 frames, so the summing loop below is
                            // skipped.
                            val frameCount: Int = resource?.getFrameCount() ?: 0
                            var delayDate = 0
                            var i = 0
                            // 累加所有帧的延时，得到整个动图的时长
                            if (frameCount > 0) {
                                do {
                                    delayDate += getDelay.invoke(decoder, i) as Int
                                    i++
                                } while (i < frameCount)
                            }

                            view.postDelayed({
                            }, delayDate.toLong())
                        } catch (e: NoSuchFieldException) {
                            e.printStackTrace()
                        } catch (e1: ClassNotFoundException) {
                            e1.printStackTrace()
                        } catch (e1: IllegalAccessException) {
                            e1.printStackTrace()
                        } catch (e1: NoSuchMethodException) {
                            e1.printStackTrace()
                        } catch (e1: InvocationTargetException) {
                            e1.printStackTrace()
                        }
                        // Returning false lets the target's onResourceReady set the drawable and
                        // hide the loading layout.
                        return false
                    }
                }).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        glideRequest.into(object : CustomTarget<GifDrawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: GifDrawable,
                transition: Transition<in GifDrawable>?
            ) {
                view.setImageDrawable(resource)
                findViewById<RelativeLayout>(R.id.load_splash).visibility = View.GONE
                trackeventAD(splashModel.cid, splashModel.adId, "show")
            }

        })
    }


    override fun initBeforeData() {
        countDownTimer.start()
    }

    override fun initView() {
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        // The request starts before the observer is added. LiveData still delivers the latest
        // value once observe is called.
        viewModel.getSplash()
        viewModel.splashModel.observe(this, Observer {
            splashModel = it
            // With an empty picture address, the layout's default image stays and the countdown
            // runs on.
            if (splashModel.adPic.isNotEmpty()) {
                App.urlSplash = splashModel.adPic
                if (findViewById<ImageView>(R.id.img_ad) != null) {
                    glideWithBig(App.urlSplash, findViewById(R.id.img_ad))
                }
            }
        })
        // The timer is cancelled so that onFinish does not open the main page a second time. The
        // "download" event is then recorded and the trimmed adUrl is passed to IntentUtils.staWeb.
        findViewById<ImageView>(R.id.img_ad).setOnClickListener {
            countDownTimer.cancel()
            ARouter.getInstance().build("/page/main").navigation()
            finish()
            trackeventAD(splashModel.cid, splashModel.adId, "download")
            IntentUtils.staWeb(this, splashModel.adUrl.trim())
        }
        findViewById<TextView>(R.id.splash_txt).setOnClickListener {
            countDownTimer.cancel()
            ARouter.getInstance().build("/page/main").navigation()
            finish()
        }

        // Records a user event once each time initView runs.
        trackeventUser()

    }

    override fun setMainLayout(): Int = R.layout.splash_activity

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar color is set to black before the bar is hidden.
        setStatusBar("#FF000000")
        hideStatusBar()
    }

    override fun onDestroy() {
        // A splash closed before the countdown ends must not open the main page later.
        countDownTimer.cancel()
        super.onDestroy()
    }


}
