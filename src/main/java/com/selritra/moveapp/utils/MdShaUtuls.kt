/*
 * Gathers helpers for hashing, device identification and usage statistics. Both tracking functions
 * send a GET to the same statistics endpoint with the app's channel and this device's Android ID,
 * and the "ac" parameter tells them apart. The ad variant also logs an analytics event first, and
 * responses and errors from either request are received but discarded.
 */
package com.selritra.moveapp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.CustomApiResult
import com.umeng.analytics.MobclickAgent
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException

import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack

import java.util.HashMap

/**
 * Hashes the input with MD5, then hashes that MD5 string with SHA-1 and returns the SHA-1 result,
 * printing each stage to standard output.
 */
fun MDSha(string: String): String {
    println(string)
    val md5 = MessageDigetUtils.md5(string)

    println(md5)
    println(md5.toByteArray().size)

    val sha1 = MessageDigetUtils.sha1(md5)

    println(sha1)
    return sha1
}


@SuppressLint("HardwareIds")
fun getAndroidID(context: Context): String {

    var ANDROID_ID = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    // A null ID and this one specific value both come back as an empty string, so callers get ""
    // and never null.
    return if (ANDROID_ID == null || "9774d56d682e549c" == ANDROID_ID) {
        ""
    } else ANDROID_ID
}

fun trackeventAD(cid: Int, aid: Int,type:String) {

    // The analytics event is named by type and carries cid as pid and type as name. aid goes only
    // to the server request.
    val map1 = HashMap<String, Any>()
    map1["pid"] =  cid.toString()
    map1["name"] = type

    MobclickAgent.onEventObject(App.instance,type,map1)

    try {
        // CallBackProxy has the response parsed as CustomApiResult and passes its String data to
        // the inner callback. That callback's handlers are empty, so the outcome is ignored.
        EasyHttp.get("/api.php/statistics/tj")
            .params("ac", "ad")
            .params("channel",App.channel)
            .params("cid", "$cid")
            .params("aid", "$aid")
            .params("device", getAndroidID(App.instance))
            .params("type",type)
            .execute(object : CallBackProxy<CustomApiResult<String>, String?>(object : SimpleCallBack<String?>() {
                override fun onSuccess(result: String?) {

                }

                override fun onError(e: ApiException) {

                }
            }) {})


    } catch (e: Exception) {
        e.printStackTrace()
    }

}


fun trackeventUser() {

    try {
        EasyHttp.get("/api.php/statistics/tj")
            .params("ac", "user")
            .params("channel",App.channel)
            .params("device", getAndroidID(App.instance))
            .execute(object : CallBackProxy<CustomApiResult<String>, String?>(object : SimpleCallBack<String?>() {
                override fun onSuccess(result: String?) {

                }

                override fun onError(e: ApiException) {

                }
            }) {})


    } catch (e: Exception) {
        e.printStackTrace()
    }

}
