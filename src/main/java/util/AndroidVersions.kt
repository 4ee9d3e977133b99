package util

import android.os.Build

/** Which Android version the app runs on. */
class AndroidVersions {
    companion object {
        fun isAtLeast(sdkVersion: Int): Boolean = Build.VERSION.SDK_INT >= sdkVersion
    }
}
