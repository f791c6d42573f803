/*
 * Hashes a string's UTF-8 bytes with MD5, SHA-1 or SHA-256 and returns lowercase hex.
 */
package com.selritra.moveapp.utils

import java.security.MessageDigest

object MessageDigetUtils {
    fun md5(input: String): String = digest("MD5", input)

    fun sha1(input: String): String = digest("SHA-1", input)

    fun sha256(input: String): String = digest("SHA-256", input)

    private fun digest(algorithm: String, input: String): String {
        val bytes = MessageDigest.getInstance(algorithm).digest(input.toByteArray(Charsets.UTF_8))
        // Each byte gives two hex digits, so MD5 yields 32 characters and SHA-256 64; %02x keeps a
        // leading zero, as 0a.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
