package com.pz.life.android

import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.EditorInfo

/**
 * Converts the keyboard type to an Android input type.
 *
 * @param showPassword Whether password characters are visible
 * @param multiLine Is the EditText multi-line
 * @param noSuggestions Whether suggestions are disabled
 */
fun KeyboardType.toInputType(showPassword: Boolean, multiLine: Boolean, noSuggestions: Boolean): Int {

    // Visible password ORs both variations: 0x80 | 0x90 = 0x90, so the result is the
    // visible-password variation alone.
    val keyboardType = when (this) {

        // Text
        KeyboardType.Text -> if (multiLine) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE else InputType.TYPE_CLASS_TEXT

        // Email Address
        KeyboardType.EmailAddress -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // Password
        KeyboardType.Password -> if(showPassword) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Number
        KeyboardType.Number -> InputType.TYPE_CLASS_NUMBER

        // Number Password
        KeyboardType.NumberPassword -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

    }

    // The no-suggestions flag is ORed onto whatever class was chosen, number classes included.
    return keyboardType or if (noSuggestions) InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS else 0

}

/**
 * Converts the return type to IME options.
 *
 * @param multiLine Is the EditText multi-line
 */
fun KeyboardReturnType.toImeOptions(multiLine: Boolean): Int {

    // Single-line default gives IME_NULL (0). Multi-line default gives IME_ACTION_NONE, so Enter
    // can insert newlines.
    return when (this) {

        // Default
        KeyboardReturnType.Default -> if (multiLine) EditorInfo.IME_ACTION_NONE else EditorInfo.IME_NULL

        // Send
        KeyboardReturnType.Send -> EditorInfo.IME_ACTION_SEND

    }

}

/**
 * Converts the text alignment to an Android gravity.
 */
fun TextAlign.toGravity(): Int {

    // START and END follow layout direction, so Left and Right swap in right-to-left layouts.
    return when (this) {

        TextAlign.UpperLeft -> Gravity.TOP or Gravity.START

        TextAlign.UpperCenter -> Gravity.TOP or Gravity.CENTER_HORIZONTAL

        TextAlign.UpperRight -> Gravity.TOP or Gravity.END

        TextAlign.MiddleLeft -> Gravity.CENTER_VERTICAL or Gravity.START

        TextAlign.MiddleCenter -> Gravity.CENTER

        TextAlign.MiddleRight -> Gravity.CENTER_VERTICAL or Gravity.END

        TextAlign.LowerLeft -> Gravity.BOTTOM or Gravity.START

        TextAlign.LowerCenter -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

        TextAlign.LowerRight -> Gravity.BOTTOM or Gravity.END

    }

}

/* Extensions */

/**
 * Converts a hexadecimal string in the form RRGGBBAA to ARGB.
 *
 * @return string that was converted to a hexadecimal ARGB.
 */
fun String.toARGB(): String {

    // Get the last two characters
    val alpha = takeLast(2)

    // RRGGBBAA is now AARRGGBB
    return "#" + alpha + dropLast(2)

}
