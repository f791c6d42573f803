package com.selritra.moveapp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.CustomApiResult
import com.umeng.analytics.MobclickAgent
import com.zhouyou.http.exception.ApiException

import d.m.a.e.b_2
import d.m.a.e.e_2

import java.util.HashMap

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
    return if (ANDROID_ID == null || "9774d56d682e549c" == ANDROID_ID) {
        ""
    } else ANDROID_ID
}

fun trackeventAD(cid: Int, aid: Int,type:String) {

    val map1 = HashMap<String, Any>()
    map1["pid"] =  cid.toString()
    map1["name"] = type.toString()

    MobclickAgent.onEventObject(App.instance,type,map1)

    try {
        d.m.a.a_2.z("/api.php/statistics/tj")
            .f("ac", "ad")
            .f("channel",App.channel)
            .f("cid", "$cid")
            .f("aid", "$aid")
            .f("device", getAndroidID(App.instance))
            .f("type",type)
            .l(object : b_2<CustomApiResult<String>, String?>(object : e_2<String?>() {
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
        d.m.a.a_2.z("/api.php/statistics/tj")
            .f("ac", "user")
            .f("channel",App.channel)
            .f("device", getAndroidID(App.instance))
            .l(object : b_2<CustomApiResult<String>, String?>(object : e_2<String?>() {
                override fun onSuccess(result: String?) {

                }

                override fun onError(e: ApiException) {

                }
            }) {})


    } catch (e: Exception) {
        e.printStackTrace()
    }

}
