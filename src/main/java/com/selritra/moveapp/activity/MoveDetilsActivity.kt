/*
 * Details screen for one video, opened with the int extra "typeid": it asks its view model for the
 * details and an ad, and fills the views as the observed values arrive. initView must run before
 * initBeforeData, since the view model is only assigned there. The ad image logs a show event when
 * displayed, and a tap logs a download event and hands the trimmed ad URL to IntentUtils.staWeb.
 */
package com.selritra.moveapp.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.selritra.moveapp.R
import com.selritra.moveapp.img.glideWithBig
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.utils.IntentUtils
import com.selritra.moveapp.utils.trackeventAD
import com.selritra.moveapp.viewmodel.MoveDetilsViewModel

@Route(path = "/page/movedetils")
class MoveDetilsActivity : BaseActivity<ViewDataBinding, MoveDetilsActivity>() {
    private lateinit var viewModel: MoveDetilsViewModel
    /**
     * A default AdModel until the ad observer stores one, so the click handler always has a model
     * to read.
     */
    private var adModel = AdModel()

    override fun setMainLayout(): Int = R.layout.movedetils_activity

    override fun initView() {
        viewModel = ViewModelProvider(this).get(MoveDetilsViewModel::class.java)
        viewModel.moveDetailsModel.observe(this) {
            findViewById<TextView>(R.id.detail_name).text = it.vodName
            findViewById<TextView>(R.id.detail_content).text = it.vodContent
            glideWithBig(it.vodPic, findViewById(R.id.detail_img))
        }
        viewModel.adModel.observe(this) {
            adModel = it
            // Only a non-empty picture URL makes the ad image visible and counts as a show.
            if (it.adPic.isNotEmpty()) {
                findViewById<ImageView>(R.id.ad_img).visibility = View.VISIBLE
                glideWithBig(it.adPic, findViewById(R.id.ad_img))
                trackeventAD(it.cid, it.adId, "show")
            }
        }
        findViewById<ImageView>(R.id.ad_img).setOnClickListener {
            trackeventAD(adModel.cid, adModel.adId, "download")
            IntentUtils.staWeb(this, adModel.adUrl.trim())
        }
        findViewById<ImageView>(R.id.backup).setOnClickListener {
            finish()
        }
    }

    override fun initBeforeData() {
        // A missing extra gives id 0.
        viewModel.getDetails(intent.getIntExtra("typeid", 0))
        viewModel.getAd()
    }
}
