package com.pz.life.android

import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.SnapLogin
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.exceptions.LoginException

/**
 * Snapchat Login
 * Helpers to handle callbacks from Snapchat Login.
 */
object SnapchatLoginPlugin : UnityPlugin(), LoginStateCallback {

    /* Properties */

    /**
     * Instance of the SnapLogin obtained for the current context.
     */
    private val snapLogin: SnapLogin get() = SnapLoginProvider.get(context)

    /**
     * Callback that is currently waiting to obtain an access token.
     */
    private var callback: StringCallback? = null

    /* LoginStateCallback Implementation */

    override fun onStart() {}

    /**
     * Only the callback from the latest login call is notified. It is not cleared after use, so
     * later results reach it too.
     */
    override fun onFailure(exception: LoginException) {
        callback?.onString(null)
    }

    /**
     * The access token is passed through unchanged to the waiting callback.
     */
    override fun onSuccess(accessToken: String) {
        callback?.onString(accessToken)
    }

    override fun onLogout() {}

    /* Methods */

    /**
     * Registers this plugin as a login state callback.
     */
    fun initialize() = snapLogin.addLoginStateCallback(this)

    /**
     * Starts the snapchat login process.
     *
     * @param callback access token callback.
     */
    fun login(callback: StringCallback) {

        // Overwrite the current callback
        this.callback = callback

        // Start the token grant flow
        snapLogin.startTokenGrant()

    }

    /**
     * After this, results are dropped until initialize and login are called again.
     */
    fun release() {

        // Unhook the callback
        snapLogin.removeLoginStateCallback(this)

        // Remove the stored callback
        callback = null

    }

}
