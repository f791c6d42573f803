/*
 * Requests one ad from the shared ads endpoint with cid 1 and App.channel, and publishes the
 * decoded AdModel through splashModel. The reply string is unwrapped from CustomApiResult,
 * decrypted with AESCrypt and App.NWSJ, and parsed by Gson. If decoding fails, the error is caught
 * and nothing is posted, just as when the request itself fails, so observers receive a value only
 * on full success.
 */
package com.selritra.moveapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class SplashViewModel : ViewModel() {

    /**
     * Holds only the latest ad and stays empty until getSplash succeeds.
     */
    var splashModel = MutableLiveData<AdModel>()

    fun getSplash() {
        EasyHttp.post("/api.php/appapivip/ads")
            .params("cid", "1")
            .params("channel", App.channel)
            .execute(
                object : CallBackProxy<CustomApiResult<String>, String>(
                    object :
                        SimpleCallBack<String>() {
                        @SuppressLint("SuspiciousIndentation")
                        override fun onSuccess(t: String?) {
                            try {
                                val gson: Gson = Gson()
                                val res = gson.fromJson(
                                    AESCrypt().decrypt(t!!, App.NWSJ),
                                    AdModel::class.java
                                )
                                splashModel.postValue(res)
                            } catch (e: Exception) {
                                // Unlike the other ViewModels here, this logs the failure message
                                // in addition to printing the stack trace.
                                LogUtils.d(e.message)
                                e.printStackTrace()
                            }
                        }

                        // A failed request is only logged, so the splash screen gets no value.
                        override fun onError(e: ApiException) {
                            LogUtils.e("onError$e")
                        }

                    }
                ) {}
            )
    }
}
