// Stand-in for EasyHttp (com.zhouyou.http): the callbacks execute() takes.
package com.zhouyou.http.callback

import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

abstract class CallBack<T> {
    abstract fun onSuccess(t: T?)
    abstract fun onError(e: ApiException)
}

abstract class SimpleCallBack<T> : CallBack<T>()

abstract class CallBackProxy<T : ApiResult<out R>, R>(val callback: CallBack<R>)
