/*
 * Lists keyboard kinds that toInputType maps to Android input type flags.
 */
package com.pz.life.android

/**
 * Keyboard type.
 */
enum class KeyboardType {

    Text,
    EmailAddress,
    Password,
    Number,
    NumberPassword

}
