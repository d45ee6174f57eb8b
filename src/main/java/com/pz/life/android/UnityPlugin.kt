package com.pz.life.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.unity3d.player.UnityPlayer

/**
 * Abstract serves as the parent of all classes bridging Android and Unity.
 * Contains helper properties for accessing Android and Unity elements.
 */
abstract class UnityPlugin {

    /* Properties */

    /**
     * Immediate parent of all Unity's views.
     */
    protected val rootView: FrameLayout get() = (activity.window.decorView.findViewById(android.R.id.content) as ViewGroup).getChildAt(0) as FrameLayout

    /**
     * Read on every access, so plugins always use Unity's current activity.
     */
    protected val activity: Activity get() = UnityPlayer.currentActivity

    /**
     * Derived from the current activity.
     */
    protected val application: Application get() = activity.application

    /**
     * This is the activity itself, not the application context.
     */
    protected val context: Context get() = activity

}
