package com.pz.life.android

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import com.unity3d.player.UnityPlayer

/**
 * Keyboard
 * The native text field that the game shows over Unity's view.
 */
object KeyboardPlugin : UnityPlugin() {

    /* Constants */

    private const val MOBILE = "Mobile"

    private const val ON_TEXT_CHANGED = "OnKeyboardTextChanged"

    private const val ON_RETURN_PRESSED = "OnKeyboardReturnPressed"

    /* Properties */

    /**
     * The text field, made once for the current activity and reused by later calls.
     */
    private var editText: HighriseEditText? = null

    /**
     * The field while it is showing, that is while it is in rootView.
     */
    private val shownEditText: HighriseEditText? get() = editText?.takeIf { it.parent != null }

    private val inputMethodManager: InputMethodManager get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /* Interface */

    /**
     * Shows the text field at the given rectangle in pixels and opens the soft keyboard.
     *
     * @param textColor text colour in the form RRGGBBAA
     */
    fun show(text: String, x: Int, y: Int, width: Int, height: Int, fontSize: Float, textColor: String, textAlign: TextAlign,
             keyboardType: KeyboardType, returnType: KeyboardReturnType, showPassword: Boolean, multiLine: Boolean, noSuggestions: Boolean) {

        // Run the operation on the UI thread
        activity.runOnUiThread {

            // Reuse the field made for this activity, or make it
            val field = editText?.takeIf { it.context == activity } ?: HighriseEditText(activity).also { field ->
                field.doAfterTextChanged { UnityPlayer.UnitySendMessage(MOBILE, ON_TEXT_CHANGED, it.toString()) }
                field.setOnEditorActionListener { view, _, _ ->
                    UnityPlayer.UnitySendMessage(MOBILE, ON_RETURN_PRESSED, view.text.toString())
                    true
                }
                editText = field
            }

            // Place the field over Unity's view
            val layoutParams = FrameLayout.LayoutParams(width, height).apply { leftMargin = x; topMargin = y }
            if (field.parent == null) rootView.addView(field, layoutParams) else field.layoutParams = layoutParams

            // Configure the field
            field.isSingleLine = !multiLine
            field.inputType = keyboardType.toInputType(showPassword, multiLine, noSuggestions)
            field.imeOptions = returnType.toImeOptions(multiLine)
            field.gravity = textAlign.toGravity()
            field.setTextColor(Color.parseColor(textColor.toARGB()))
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            field.setText(text)
            field.setSelection(field.length())

            // Focus the field and open the soft keyboard
            field.requestFocus()
            inputMethodManager.showSoftInput(field, 0)

        }

    }

    /**
     * Closes the soft keyboard and takes the field out of rootView.
     */
    fun hide() {
        activity.runOnUiThread {
            shownEditText?.let { field ->
                inputMethodManager.hideSoftInputFromWindow(field.windowToken, 0)
                rootView.removeView(field)
            }
        }
    }

    /**
     * Closes the soft keyboard while the activity is paused.
     */
    fun onPause() {
        shownEditText?.let { field -> inputMethodManager.hideSoftInputFromWindow(field.windowToken, 0) }
    }

    /**
     * Opens the soft keyboard again when the field was showing.
     */
    fun onResume() {
        shownEditText?.let { field ->
            field.requestFocus()
            inputMethodManager.showSoftInput(field, 0)
        }
    }

}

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
