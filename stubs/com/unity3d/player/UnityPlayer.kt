// Stand-in for the Unity engine's player view, which no registry serves. The game itself is not
// run: messages meant for it are written to the log under the tag "Unity".
package com.unity3d.player

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout

class UnityPlayer(activity: Activity) : FrameLayout(activity) {

    init {
        currentActivity = activity
    }

    fun resume() {}

    fun pause() {}

    fun destroy() {}

    fun windowFocusChanged(hasFocus: Boolean) {}

    companion object {

        @JvmStatic
        lateinit var currentActivity: Activity

        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, message: String) {
            Log.i("Unity", "$gameObject.$method($message)")
        }

    }

}
