/*
 * Opens URLs in a Custom Tab sized to 90% of the root view's height, reusing a warmed-up browser
 * session when one is bound. Calling bindCustomTabService first lets the connection store the
 * client and session; openUrl still builds its intent without them, passing a null session.
 */
package com.pz.life.android

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

object WebPlugin : UnityPlugin() {
    private var customTabsClient: CustomTabsClient? = null
    private var customTabsSession: CustomTabsSession? = null

    private val connection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            customTabsClient = client
            // Warms up the browser ahead of launches, and the session created next lets openUrl's
            // tabs use that connection.
            customTabsClient?.warmup(0L)
            customTabsSession = customTabsClient?.newSession(CustomTabsCallback())
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clearing the client lets a later bindCustomTabService rebind, since it returns early
            // only while a client is set.
            customTabsClient = null
            customTabsSession = null
        }
    }

    fun bindCustomTabService(context: Context) {
        if (customTabsClient != null) {
            return
        }

        // Returns without binding when no installed browser offers Custom Tabs.
        val packageName = CustomTabsClient.getPackageName(context, null) ?: return
        CustomTabsClient.bindCustomTabsService(context.applicationContext, packageName, connection)
    }

    fun openUrl(url: String) {
        // For a root view 2000 px tall, the tab first opens 1800 px high.
        val intent = CustomTabsIntent.Builder(customTabsSession)
                .setInitialActivityHeightPx((rootView.height * 0.9f).toInt())
                .setCloseButtonPosition(CustomTabsIntent.CLOSE_BUTTON_POSITION_DEFAULT)
                .build()

        intent.launchUrl(context, Uri.parse(url))
    }
}
