/*
 * Reads the installed package's versionCode through PackageManager; the int field is deprecated,
 * hence the suppression.
 */
package com.selritra.moveapp.utils

import android.content.Context

class APKVersionCodeUtils {
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}
