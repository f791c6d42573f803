/*
 * Version number, version name, content text and download link of an offered build.
 */
package com.selritra.moveapp.model

data class UpDateModel(
    val appVersion: Int = 0,
    val versionName: String = "",
    val content: String = "",
    val downUrl: String = ""
)
