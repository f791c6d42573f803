// Stand-in for EasyHttp (com.zhouyou.http): the answer envelope.
package com.zhouyou.http.model

open class ApiResult<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    open fun isOk(): Boolean = code == 0
}
