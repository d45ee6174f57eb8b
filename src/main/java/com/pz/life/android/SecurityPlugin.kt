package com.pz.life.android

import android.provider.Settings

/**
 * Security
 * Methods related to this device's security.
 */
object SecurityPlugin : UnityPlugin() {

    /**
     * Retrieve this device's android id.
     *
     * @return this device's android id string.
     */
    fun getAndroidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

}
