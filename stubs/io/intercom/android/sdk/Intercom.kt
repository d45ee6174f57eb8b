// Stand-in for the Intercom SDK (support messaging), whose served build needs Compose and AARs that
// Debian's aapt can't link: it logs that it started under the tag "Intercom".
package io.intercom.android.sdk

import android.app.Application
import android.util.Log

object Intercom {

    @JvmStatic
    fun initialize(application: Application, apiKey: String, appId: String) {
        Log.i("Intercom", "initialized $appId")
    }

}
