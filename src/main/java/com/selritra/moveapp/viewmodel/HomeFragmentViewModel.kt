/*
 * Fetches the class-type data for the current channel, decrypts the response with AESCrypt and
 * App.NWSJ, caches the plaintext in the "config" preferences under "classx", and publishes the
 * parsed ClassTypeModel through classTypeModel. Callers observe that LiveData and start loading
 * with getClassType. A failure only prints a stack trace.
 */
package com.selritra.moveapp.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.ClassTypeModel
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.exception.ApiException

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack

class HomeFragmentViewModel : ViewModel() {

    var classTypeModel:MutableLiveData<ClassTypeModel> = MutableLiveData()

    fun getClassType(){
        val sharedPreferences = App.instance.getSharedPreferences("config", Context.MODE_PRIVATE)
        EasyHttp.post("/api.php/appapivip/type/")
            .params("channel",App.channel)
            .execute(object : CallBackProxy<CustomApiResult<String>, String>(object : SimpleCallBack<String>(){
                override fun onSuccess(response: String?) {
                    try {
                        // The plaintext is stored before parsing, so it stays cached even if the
                        // JSON below fails to parse. A null response throws here and skips both
                        // steps.
                        sharedPreferences.edit().putString("classx",AESCrypt().decrypt(response!!,App.NWSJ)).apply()
                        val classTypeModel =
                            Gson().fromJson(
                               AESCrypt().decrypt(response,App.NWSJ),
                                ClassTypeModel::class.java
                            )
                        // postValue hands the value to the main thread. If several values are
                        // posted before it runs, observers see only the last.
                        this@HomeFragmentViewModel.classTypeModel.postValue(classTypeModel)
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
