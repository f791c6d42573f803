package com.selritra.moveapp.model

import com.zhouyou.http.model.ApiResult

/**
 * The envelope of every API answer {code, msg, data}: code 1 is ok, data holds the AES-encrypted
 * payload.
 */
class CustomApiResult<T> : ApiResult<T>() {
    /**
     * Only code 1 counts as success; every other code, 0 included, fails.
     */
    override fun isOk(): Boolean = code == 1
}
