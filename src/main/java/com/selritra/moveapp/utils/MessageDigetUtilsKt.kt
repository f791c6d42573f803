/*
 * Prints MD5, SHA-1 and SHA-256 digests of one fixed string, each followed by the byte length of
 * its UTF-8 encoding.
 */
@file:JvmName("MessageDigetUtilsKt")

package com.selritra.moveapp.utils

fun main(args:Array<String>){
    val md5 = MessageDigetUtils.md5("你好不开心")
    println(md5)
    println(md5.toByteArray().size)

    val sha1 = MessageDigetUtils.sha1("你好不开心")
    println(sha1)
    println(sha1.toByteArray().size)

    val sha256 = MessageDigetUtils.sha256("你好不开心")
    println(sha256)
    println(sha256.toByteArray().size)
}
