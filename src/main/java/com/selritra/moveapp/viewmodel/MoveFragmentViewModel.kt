/*
 * Loads three pieces of home screen data, an ad, a banner and a video list, each with its own POST
 * and each into its own LiveData. Every request sends App.channel. Each reply takes the same
 * route: the network library unwraps a CustomApiResult to its String payload, AESCrypt decrypts it
 * with App.NWSJ, Gson maps the plaintext to a model, and postValue hands the model to observers.
 * The three loads share no state and may run in any order, and an observer sees a value only after
 * its own request succeeds.
 */
package com.selritra.moveapp.viewmodel

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.model.BannerModel
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.model.HomeListModel
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.blankj.utilcode.util.LogUtils

//主页
class MoveFragmentViewModel : ViewModel() {

    /**
     * Empty until getBanner succeeds. Because this is a var, assigning a new holder would cut off
     * observers already registered on the old one.
     */
    var bannerModel = MutableLiveData<BannerModel>()
    var homeListModel = MutableLiveData<HomeListModel>()
    var adModel = MutableLiveData<AdModel>()

    /**
     * Uses the same ads endpoint as SplashViewModel and WebViewModel; only cid differs, and here
     * it is 4.
     */
    fun getAd() {
        // The empty body after the proxy creates an anonymous subclass. That lets the library read
        // CustomApiResult<String> as the reply type and pass its String payload to onSuccess.
        EasyHttp.post("/api.php/appapivip/ads")
            .params("cid", "4")
            .params("channel", App.channel)
            .execute(
                object : CallBackProxy<CustomApiResult<String>, String>(
                    object :
                        SimpleCallBack<String>() {
                        @SuppressLint("SuspiciousIndentation")
                        override fun onSuccess(t: String?) {
                            // The !! turns a null payload into an exception. The catch below
                            // handles it along with decryption and JSON failures, so any of these
                            // leaves adModel unchanged.
                            try {
                                val gson: Gson = Gson()
                                val res = gson.fromJson(
                                    AESCrypt().decrypt(t!!, App.NWSJ),
                                    AdModel::class.java
                                )
                                // postValue may be called from the callback thread. If several
                                // posts arrive before the main thread runs, observers receive only
                                // the latest.
                                adModel.postValue(res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }


                        // Network and API errors are dropped without logging, so no value reaches
                        // adModel.
                        override fun onError(e: ApiException) {

                        }

                    }
                ) {}
            )
    }

    fun getBanner() {
        App.instance.getSharedPreferences("config", AppCompatActivity.MODE_PRIVATE)
        // Unlike getAd, this sends only the channel, with no cid.
        EasyHttp.post("/api.php/appapivip/banner")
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
                                    BannerModel::class.java
                                )
                                // Each success replaces the previous banner outright; nothing is
                                // merged.
                                bannerModel.postValue(res)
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

    fun getHomeList() {
        App.instance.getSharedPreferences("config", AppCompatActivity.MODE_PRIVATE)
        // No page parameter is sent, so each call reloads the whole home list.
        EasyHttp.post("/api.php/appapivip/indexvod")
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
                                    HomeListModel::class.java
                                )
                                homeListModel.postValue(res)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }


                        // A failed request posts nothing; it is only logged, and the previous list
                        // stays. MoveFragment's loading dialog then stays until back closes it.
                        override fun onError(e: ApiException) {
                            LogUtils.e("onError$e")
                        }

                    }
                ) {}
            )
    }


}
