/*
 * Writes debug messages to the Android log under a fixed tag, only while a flag first read from
 * the player config is set.
 */
package app.debug;

import android.util.Log;

import media.video.player.core.PlayerConfig;

public final class DebugLog {
    public static boolean sDebug = PlayerConfig.getConfig().enableLog;

    public static void log(String msg) {
        if (sDebug) {
            Log.d("DebugLog", msg);
        }
    }

}
