// Stand-in for Singular's Unity bridge (attribution), which no registry serves: it logs the
// deep links that it is handed under the tag "Singular".
package com.singular.unitybridge

import android.content.Intent
import android.util.Log

object SingularUnityBridge {

    @JvmStatic
    fun onNewIntent(intent: Intent?) {
        Log.i("Singular", "onNewIntent ${intent?.data}")
    }

}
