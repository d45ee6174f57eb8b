package com.pz.life.android

/**
 * Callback used by a startup crash workaround.
 */
interface StartupCrashWorkaroundCallback {

    /**
     * Called to test the workaround.
     */
    fun TestWorkaround()

}
