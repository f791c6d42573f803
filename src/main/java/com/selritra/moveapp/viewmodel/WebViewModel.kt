/*
 * Fetches an AdModel from the ads endpoint it shares with SplashViewModel and
 * MoveFragmentViewModel, differing from them only by cid 5. getWebUrl takes no arguments. The
 * reply is unwrapped from CustomApiResult, decrypted with AESCrypt and App.NWSJ, turned into an
 * AdModel by Gson, and posted for observers.
 */
package com.selritra.moveapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.blankj.utilcode.util.LogUtils

class WebViewModel : ViewModel() {

    /**
     * Separate from MoveFragmentViewModel.adModel even though both hold an AdModel, because they
     * are filled from different cid values.
     */
    var adModel = MutableLiveData<AdModel>()

    fun getWebUrl() {
        EasyHttp.post("/api.php/appapivip/ads")
            .params("cid", "5")
            .params("channel", App.channel)
            .execute(
                object : CallBackProxy<CustomApiResult<String>, String>(
                    object :
                        SimpleCallBack<String>() {
                        @SuppressLint("SuspiciousIndentation")
                        override fun onSuccess(t: String?) {
                            // A null payload, a decryption error or JSON that Gson cannot map all
                            // land in the catch, which prints the trace and posts nothing.
                            try {
                                val gson: Gson = Gson()
                                val res = gson.fromJson(
                                    AESCrypt().decrypt(t!!, App.NWSJ),
                                    AdModel::class.java
                                )
                                adModel.postValue(res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }


                        // A failed request posts nothing; it is only logged.
                        override fun onError(e: ApiException) {
                            LogUtils.e("onError$e")
                        }

                    }
                ) {}
            )
    }

}
