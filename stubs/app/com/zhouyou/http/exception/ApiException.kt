// Stand-in for EasyHttp (com.zhouyou.http): a failed request or a non-ok answer.
package com.zhouyou.http.exception

class ApiException(message: String?, val code: Int = -1, cause: Throwable? = null) : Exception(message, cause)
