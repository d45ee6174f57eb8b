package com.pz.life.android

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Binder
import android.provider.Settings
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.snap.loginkit.SnapLoginProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plug-in objects that the game calls: preferences, android id, Snapchat login, web pages.
 */
@RunWith(RobolectricTestRunner::class)
class PluginObjectsTest {

    @Test
    fun preferencesStoreValuesPerFileOnceOpened() {
        launchActivity()
        PreferencesPlugin.setString("name", "lost")
        assertNull(PreferencesPlugin.getString("name"))
        assertTrue(PreferencesPlugin.getBoolean("sound", true))
        assertNull(PreferencesPlugin.getStringArray("rooms"))

        PreferencesPlugin.getPreferences("first")
        PreferencesPlugin.setString("name", "ada")
        PreferencesPlugin.setBoolean("sound", false)
        PreferencesPlugin.setStringArray("rooms", arrayOf("b", "a", "b"))
        PreferencesPlugin.getPreferences("second")
        assertNull(PreferencesPlugin.getString("name"))
        PreferencesPlugin.setString("name", "bob")

        PreferencesPlugin.getPreferences("first")
        assertEquals("ada", PreferencesPlugin.getString("name"))
        assertFalse(PreferencesPlugin.getBoolean("sound", true))
        assertEquals(setOf("a", "b"), PreferencesPlugin.getStringArray("rooms")!!.toSet())
    }

    @Test
    fun androidIdIsTheSecureSetting() {
        val activity = launchActivity()
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", SecurityPlugin.getAndroidId())
    }

    @Test
    fun snapchatLoginHandsTheTokenOrNull() {
        val activity = launchActivity()
        val results = mutableListOf<String?>()
        SnapchatLoginPlugin.initialize()
        SnapchatLoginPlugin.login(object : StringCallback {
            override fun onString(string: String?) { results.add(string) }
        })
        SnapLoginProvider.get(activity).grantToken("token-1")
        SnapchatLoginPlugin.release()
        SnapLoginProvider.get(activity).grantToken("token-2")
        assertEquals(listOf(null, "token-1"), results)
    }

    @Test
    fun webPageOpensInCustomTabAndBindsOnlyWithBrowser() {
        val application = RuntimeEnvironment.getApplication()
        launchActivity()
        assertTrue(shadowOf(application).boundServiceConnections.isEmpty())

        // Install a browser that offers the Custom Tabs service
        val browser = ComponentName("org.example.browser", "org.example.browser.Tabs")
        val packageManager = shadowOf(application.packageManager)
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = browser.packageName; name = browser.className } })
        packageManager.addServiceIfNotPresent(browser)
        packageManager.addIntentFilterForService(browser, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        shadowOf(application).setComponentNameAndServiceForBindService(browser, Binder())
        val activity = launchActivity()
        assertEquals(1, shadowOf(application).boundServiceConnections.size)

        WebPlugin.openUrl("https://example.org/help")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.org/help"), intent.data)
        val height = RootViewProbe.view.height
        assertTrue(height > 0)
        assertEquals((height * 0.9f).toInt(), intent.getIntExtra(CustomTabsIntent.EXTRA_INITIAL_ACTIVITY_HEIGHT_PX, 0))
    }

}
