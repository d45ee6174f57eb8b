package com.pz.life.android

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.pz.life.android.plugin.R
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Android starts HighriseApplication and launches HighriseActivity.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startsApplicationAndActivity() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is HighriseApplication)
        val appId = application.getString(R.string.intercom_app_id)
        assertEquals(listOf("initialized $appId"), ShadowLog.getLogsForTag("Intercom").map { it.msg })

        val activity = launchActivity()
        assertSame(activity, UnityPlayer.currentActivity)
        assertTrue(RootViewProbe.view is UnityPlayer)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splashView).visibility)
    }

}
