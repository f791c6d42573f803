/*
 * Runs a keyword search against the same gettypedata endpoint used for filtered lists, sending wd,
 * page and App.channel in place of the filter fields. The reply takes the same route as in the
 * other ViewModels: the CustomApiResult payload is decrypted by AESCrypt with App.NWSJ, parsed by
 * Gson into a MoveListModel, then posted to moveListModel.
 */
package com.selritra.moveapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.model.MoveListModel
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class SearchViewModel : ViewModel() {
    var moveListModel = MutableLiveData<MoveListModel>()

    /**
     * Each call's result replaces the last posted value, whatever its page, so results for a new
     * keyword overwrite older ones.
     */
    fun getMoveList(wd: String, page: String) {
        EasyHttp.get("/api.php/appapivip/gettypedata")
            .params("wd", wd)
            .params("page", page)
            .params("channel", App.channel)
            .execute(
                object : CallBackProxy<CustomApiResult<String>, String>(
                    object :
                        SimpleCallBack<String>() {
                        @SuppressLint("SuspiciousIndentation")
                        override fun onSuccess(t: String?) {
                            try {
                                // Logs the payload as received, before decryption.
                                LogUtils.d(t)
                                val gson: Gson = Gson()
                                val res = gson.fromJson(
                                    AESCrypt().decrypt(t!!, App.NWSJ),
                                    MoveListModel::class.java
                                )
                                moveListModel.postValue(res)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }


                        // Errors are not logged here, so a failed search leaves moveListModel as
                        // it was.
                        override fun onError(e: ApiException) {

                        }

                    }
                ) {}
            )
    }
}
