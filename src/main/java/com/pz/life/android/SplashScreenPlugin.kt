package com.pz.life.android

/**
 * Splash screen helpers to handle callbacks from Unity.
 */
object SplashScreenPlugin : UnityPlugin() {

    /* Properties */

    var onFinish: (() -> Unit)? = null

    /* Interface */

    /**
     * Called by Unity when the splash screen finishes.
     */
    fun finish() {

        // Does nothing if no handler was assigned before Unity calls finish.
        onFinish?.invoke()

    }

}
