package com.pz.life.android

/**
 * Keyboard return key type.
 */
enum class KeyboardReturnType {

    // Default
    Default,
    /**
     * Maps to IME_ACTION_SEND in toImeOptions.
     */
    Send

}
