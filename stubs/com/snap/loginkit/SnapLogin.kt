// Stand-in for Snap Login Kit (sign-in), which no registry serves. No Snapchat app is here, so a
// token grant fails; only grantToken, called by a test, plays Snapchat handing a token back.
package com.snap.loginkit

import com.snap.loginkit.exceptions.LoginException

class SnapLogin {

    private val callbacks = mutableListOf<LoginStateCallback>()

    fun addLoginStateCallback(callback: LoginStateCallback) {
        callbacks.add(callback)
    }

    fun removeLoginStateCallback(callback: LoginStateCallback) {
        callbacks.remove(callback)
    }

    fun startTokenGrant() {
        callbacks.toList().forEach { it.onStart() }
        callbacks.toList().forEach { it.onFailure(LoginException("Snapchat is not installed")) }
    }

    fun grantToken(accessToken: String) {
        callbacks.toList().forEach { it.onSuccess(accessToken) }
    }

}
