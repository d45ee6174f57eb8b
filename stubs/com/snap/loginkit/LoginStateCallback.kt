// Stand-in for Snap Login Kit (sign-in), which no registry serves.
package com.snap.loginkit

import com.snap.loginkit.exceptions.LoginException

interface LoginStateCallback {

    fun onStart()

    fun onSuccess(accessToken: String)

    fun onFailure(exception: LoginException)

    fun onLogout()

}
