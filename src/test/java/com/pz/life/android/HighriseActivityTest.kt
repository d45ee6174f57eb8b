package com.pz.life.android

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import com.pz.life.android.plugin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The running HighriseActivity: splash end, back key, new intent.
 */
@RunWith(RobolectricTestRunner::class)
class HighriseActivityTest {

    @Test
    fun splashFinishHidesSplashView() {
        val activity = launchActivity()
        Thread { SplashScreenPlugin.finish() }.apply { start(); join() }
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.splashView).visibility)
    }

    @Test
    fun backKeyGoesToTheGameAndOtherKeysToTheBase() {
        val activity = launchActivity()
        activity.onBackPressed()
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(listOf("Mobile.OnBackPressed()", "Mobile.OnBackPressed()"), unityMessages())
        assertFalse(activity.isFinishing)

        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
        assertEquals(2, unityMessages().size)
    }

    @Test
    fun newIntentReachesSingular() {
        val link = Uri.parse("game://room/42")
        Robolectric.buildActivity(HighriseActivity::class.java).setup().newIntent(Intent(Intent.ACTION_VIEW, link))
        assertEquals(listOf("onNewIntent $link"), ShadowLog.getLogsForTag("Singular").map { it.msg })
    }

}
