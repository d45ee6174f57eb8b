package com.pz.life.android

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.pz.life.android.plugin.R
import com.singular.unitybridge.SingularUnityBridge
import com.unity3d.player.UnityPlayer

/**
 * Highrise activity.
 */
class HighriseActivity : UnityPlayerAppCompatActivity() {

     /* Lifecycle */

    protected override fun onCreate(savedInstanceState: Bundle?) {

        // Hide the splash icon once the splash screen finishes
        SplashScreenPlugin.onFinish = ::hideSplashIcon

        // Perform base logic
        super.onCreate(savedInstanceState)

        // Tell the web plugin to bind to the custom tab service.
        WebPlugin.bindCustomTabService(this)

    }

    /**
     * Forwards intents delivered to the running activity to the Singular bridge.
     */
    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        SingularUnityBridge.onNewIntent(intent)
    }

    protected override fun onResume() {
        super.onResume()
        KeyboardPlugin.onResume()
    }

    /**
     * KeyboardPlugin pauses before super.onPause(), the reverse of onResume where it resumes after
     * super.onResume().
     */
    protected override fun onPause() {
        // Pause Plugins
        KeyboardPlugin.onPause()
        // Perform pause logic
        super.onPause()
    }

    /* Methods */

    override fun onBackPressed() {

        // Send an event to Unity to tell it that the user pressed the back button
        UnityPlayer.UnitySendMessage(MOBILE, ON_BACK_PRESSED, "")

    }

    /**
     * The back key is consumed so the activity never finishes on its own; Unity decides what back
     * means.
     */
    override fun onKeyDown(keyCode:Int, event:KeyEvent?):Boolean {

        // The back key was pressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Send an event to Unity to tell it that the user pressed the back button
            UnityPlayer.UnitySendMessage(MOBILE, ON_BACK_PRESSED, "")

            // Prevent the activity from finishing
            return true

        }

        // Check for other key presses
        else return super.onKeyDown(keyCode, event)

    }

    /**
     * Runs on the UI thread because SplashScreenPlugin.finish may be called from any thread. A
     * missing splash view is ignored.
     */
    private fun hideSplashIcon() {

        // Run the operation on the UI thread
        runOnUiThread {

            // Get the splash view
            findViewById<FrameLayout>(R.id.splashView)?.let { view ->

                // Hide the splash view
                view.visibility = View.GONE

            }

        }
    }

    /* Associated Types */

    companion object {

        /* Constants */

        private const val TAG = "HighriseActivity"

        /**
         * Name of the Unity GameObject that receives the back-press message through
         * UnitySendMessage.
         */
        private const val MOBILE = "Mobile"

        private const val ON_BACK_PRESSED = "OnBackPressed"

    }

}
