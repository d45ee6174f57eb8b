// Stand-in for Snap Login Kit (sign-in), which no registry serves: one SnapLogin for the app.
package com.snap.loginkit

import android.content.Context

object SnapLoginProvider {

    private val snapLogin = SnapLogin()

    @JvmStatic
    fun get(context: Context): SnapLogin = snapLogin

}
