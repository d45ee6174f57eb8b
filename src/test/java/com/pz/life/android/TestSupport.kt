package com.pz.life.android

import android.widget.FrameLayout
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/**
 * Reads rootView as the plug-ins see it.
 */
object RootViewProbe : UnityPlugin() {
    val view: FrameLayout get() = rootView
}

/**
 * Launches HighriseActivity as Android does.
 */
fun launchActivity(): HighriseActivity = Robolectric.setupActivity(HighriseActivity::class.java)

/**
 * What reached the game through UnityPlayer.UnitySendMessage.
 */
fun unityMessages(): List<String> = ShadowLog.getLogsForTag("Unity").map { it.msg }
