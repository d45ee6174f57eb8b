package com.pz.life.android

import android.app.Application

/**
 * Highrise application.
 */
class HighriseApplication : Application() {

    /* Methods */

    override fun onCreate() {

        // Perform Base Logic
        super.onCreate()

        // Initialize Plugins
        IntercomPlugin.initialize(this)

    }

}
