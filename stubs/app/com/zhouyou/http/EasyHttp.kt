// Stand-in for EasyHttp (com.zhouyou.http): asynchronous GET/POST through OkHttp, answer parsed with Gson.
package com.zhouyou.http

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType

object EasyHttp {
    var baseUrl = ""
    val client = OkHttpClient()

    fun get(path: String) = HttpRequest("GET", path)

    fun post(path: String) = HttpRequest("POST", path)
}

class HttpRequest(private val method: String, private val path: String) {
    private val params = LinkedHashMap<String, String>()

    fun params(key: String, value: String): HttpRequest {
        params[key] = value
        return this
    }

    /**
     * Returns nothing here, unlike EasyHttp, whose execute gives back a Disposable for cancelling
     * the request.
     */
    fun <T : ApiResult<out R>, R> execute(proxy: CallBackProxy<T, R>) {
        val type = (proxy.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val main = Handler(Looper.getMainLooper())
        val url = EasyHttp.baseUrl.toHttpUrl().resolve(path)!!.newBuilder()
        val builder = Request.Builder()
        if (method == "GET") {
            params.forEach { (k, v) -> url.addQueryParameter(k, v) }
        } else {
            val form = FormBody.Builder()
            params.forEach { (k, v) -> form.add(k, v) }
            builder.post(form.build())
        }
        EasyHttp.client.newCall(builder.url(url.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { proxy.callback.onError(ApiException(e.message, -1, e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val result: ApiResult<out R> = response.use { Gson().fromJson(it.body!!.string(), type) }
                    main.post {
                        if (result.isOk()) proxy.callback.onSuccess(result.data)
                        else proxy.callback.onError(ApiException(result.msg, result.code))
                    }
                } catch (e: Exception) {
                    main.post { proxy.callback.onError(ApiException(e.message, -1, e)) }
                }
            }
        })
    }
}
