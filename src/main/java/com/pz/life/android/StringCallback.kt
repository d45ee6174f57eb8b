package com.pz.life.android

/**
 * Used for asynchronously returning strings to Unity.
 */
interface StringCallback {
    /**
     * Called when a string is available.
     *
     * @param string String that was returned, or null if the operation failed.
     */
    fun onString(string: String?)
}
