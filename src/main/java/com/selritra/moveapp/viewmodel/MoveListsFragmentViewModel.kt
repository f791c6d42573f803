/*
 * Fetches one page of a filtered video list and publishes it through moveListModel. getMoveList
 * sends its five filters and the page as query parameters of a GET, together with App.channel. The
 * reply is unwrapped from CustomApiResult, decrypted with AESCrypt and App.NWSJ, and parsed by
 * Gson into a MoveListModel.
 */
package com.selritra.moveapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.CustomApiResult
import com.selritra.moveapp.model.MoveListModel
import com.selritra.moveapp.utils.AESCrypt
import com.google.gson.Gson
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class MoveListsFragmentViewModel : ViewModel() {

    var moveListModel = MutableLiveData<MoveListModel>()

    /**
     * All arguments are strings sent exactly as given. Each page replaces the previously posted
     * value, so a caller that shows several pages must keep the accumulated list itself.
     */
    fun getMoveList(
        typeid: String,
        classx: String,
        area: String,
        lang: String,
        year: String,
        page: String
    ) {
        EasyHttp.get("/api.php/appapivip/gettypedata")
            .params("type_id", typeid)
            .params("class", classx)
            .params("area", area)
            .params("lang", lang)
            .params("year", year)
            .params("page", page)
            .params("channel", App.channel)
            .execute(
                object : CallBackProxy<CustomApiResult<String>, String>(
                    object :
                        SimpleCallBack<String>() {
                        @SuppressLint("SuspiciousIndentation")
                        override fun onSuccess(t: String?) {
                            // A null payload, a decryption error or JSON that cannot be mapped all
                            // end in this catch, which only prints the trace.
                            try {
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


                        // A failed request posts nothing and logs nothing, so moveListModel keeps
                        // its last page.
                        override fun onError(e: ApiException) {

                        }

                    }
                ) {}
            )
    }

}
