/*
 * Loads three independent pieces of main-screen data: the app-check result for the current
 * channel, and two responses from the same ads endpoint that differ only in cid. Each call posts
 * its parameters and lets CallBackProxy unwrap a CustomApiResult<String> to its string payload.
 * The payload is decrypted with AESCrypt and App.NWSJ, then parsed with Gson into the model that
 * one MutableLiveData exposes. The calls can be made in any order. A decrypt, parse or
 * null-response failure is caught and only printed, which leaves that LiveData unchanged.
 */
package com.selritra.moveapp.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.model.UpDateModel
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.exception.ApiException

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack

class MainViewModel : ViewModel() {
     var  versionModel:MutableLiveData<UpDateModel> = MutableLiveData()
    var popupModel:MutableLiveData<AdModel> = MutableLiveData()
    var adModel:MutableLiveData<AdModel> = MutableLiveData()
    fun getversion(){
        EasyHttp.post("/api.php/appapivip/app_check")
            .params("channel",App.channel)
            .execute(object : CallBackProxy<CustomApiResult<String>, String>(object : SimpleCallBack<String>(){
                @SuppressLint("SuspiciousIndentation")
                override fun onSuccess(response: String?) {
                    try {
                        val versionData =
                            Gson().fromJson(AESCrypt().decrypt(response!!,App.NWSJ), UpDateModel::class.java)
                        versionModel.postValue(versionData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // An error response leaves versionModel without a new value, so its observers are
                // not notified.
                override fun onError(e: ApiException) {

                }

            }) {})
    }

    fun getPopup(){
        EasyHttp.post("/api.php/appapivip/ads")
            .params("cid",2.toString())
            .params("channel",App.channel)
            .execute(object : CallBackProxy<CustomApiResult<String>, String>(object : SimpleCallBack<String>(){
                @SuppressLint("SuspiciousIndentation")
                override fun onSuccess(response: String?) {
                    try {
                        val popupData =
                            Gson().fromJson(AESCrypt().decrypt(response!!,App.NWSJ), AdModel::class.java)
                        popupModel.postValue(popupData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: ApiException) {
                        "onError"+e
                }

            }) {})
    }

    fun getHometab(){
        EasyHttp.post("/api.php/appapivip/ads")
            .params("cid",5.toString())
            .params("channel",App.channel)
            .execute(object : CallBackProxy<CustomApiResult<String>, String>(object : SimpleCallBack<String>(){
                @SuppressLint("SuspiciousIndentation")
                override fun onSuccess(response: String?) {
                    try {
                        val model =
                            Gson().fromJson(AESCrypt().decrypt(response!!,App.NWSJ), AdModel::class.java)
                        adModel.postValue(model)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: ApiException) {
                    "onError"+e
                }

            }) {})
    }


}
