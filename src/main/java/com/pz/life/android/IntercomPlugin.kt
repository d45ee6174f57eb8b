package com.pz.life.android

import android.app.Application
import com.pz.life.android.plugin.R
import io.intercom.android.sdk.Intercom

/**
 * Intercom
 * Starts Intercom with the API key and app id that the game sets in the string resources.
 */
object IntercomPlugin : UnityPlugin() {

    /**
     * Called by HighriseApplication when the app starts.
     */
    fun initialize(application: Application) {

        // Start Intercom with the game's keys
        Intercom.initialize(application, application.getString(R.string.intercom_api_key), application.getString(R.string.intercom_app_id))

    }

}
