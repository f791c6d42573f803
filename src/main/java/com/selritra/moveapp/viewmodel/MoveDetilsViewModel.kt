/*
 * Loads data for a detail screen: an ad response from the ads endpoint with cid 4 for the current
 * channel, and the vod detail record for one id. Both requests decrypt their string payload with
 * AESCrypt and App.NWSJ and parse it with Gson, publishing into adModel or moveDetailsModel. The
 * two requests are independent and may complete in either order. Errors are swallowed, so
 * observers simply receive nothing.
 */
package com.selritra.moveapp.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.model.MoveDetailsModel
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.exception.ApiException

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack

class MoveDetilsViewModel : ViewModel() {
    var moveDetailsModel:MutableLiveData<MoveDetailsModel> = MutableLiveData()
    var adModel:MutableLiveData<AdModel> = MutableLiveData()
    fun getAd(){
        EasyHttp.post("/api.php/appapivip/ads")
            .params("cid",4.toString())
            .params("channel",App.channel)
            .execute(object : CallBackProxy<CustomApiResult<String>, String>(object : SimpleCallBack<String>(){
                override fun onError(e: ApiException) {

                }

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

            }) {})
    }

    fun getDetails(typeId:Int){
        EasyHttp.post("/api.php/appapivip/vod/")
            .params("ac","detail")
            .params("ids","$typeId")
            .execute(object : CallBackProxy<CustomApiResult<String>, String>(object : SimpleCallBack<String>(){
                @SuppressLint("SuspiciousIndentation")
                override fun onSuccess(response: String?) {
                    try {
                        val model =
                            Gson().fromJson(AESCrypt().decrypt(response!!,App.NWSJ), MoveDetailsModel::class.java)
                        // When a failure is caught, moveDetailsModel keeps its previous value, so
                        // after a repeated getDetails call with a bad response, observers still
                        // hold the earlier record.
                        moveDetailsModel.postValue(model)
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
