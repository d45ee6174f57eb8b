package com.pz.life.android

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The game's native text field.
 */
@RunWith(RobolectricTestRunner::class)
class KeyboardPluginTest {

    private fun fields() = (0 until RootViewProbe.view.childCount).map { RootViewProbe.view.getChildAt(it) }.filterIsInstance<HighriseEditText>()

    @Test
    fun showsFieldSendsTextAndFollowsTheActivity() {
        val controller = Robolectric.buildActivity(HighriseActivity::class.java).setup()
        val keyboard = shadowOf(controller.get().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)

        KeyboardPlugin.show("hi", 10, 20, 200, 50, 30f, "FF000080", TextAlign.MiddleCenter,
            KeyboardType.Password, KeyboardReturnType.Send, showPassword = false, multiLine = false, noSuggestions = false)
        val field = fields().single()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, field.inputType)
        assertEquals(EditorInfo.IME_ACTION_SEND, field.imeOptions)
        assertEquals(Gravity.CENTER, field.gravity)
        assertEquals(0x80FF0000.toInt(), field.currentTextColor)
        assertTrue(field.hasFocus() && keyboard.isSoftInputVisible)

        field.append("!")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(listOf("Mobile.OnKeyboardTextChanged(hi!)", "Mobile.OnKeyboardReturnPressed(hi!)"), unityMessages().takeLast(2))

        // A second show reuses the field; a multi-line one keeps its enter action
        KeyboardPlugin.show("", 0, 0, 200, 200, 30f, "000000FF", TextAlign.UpperLeft,
            KeyboardType.Text, KeyboardReturnType.Default, showPassword = false, multiLine = true, noSuggestions = false)
        assertSame(field, fields().single())
        val editorInfo = EditorInfo()
        field.onCreateInputConnection(editorInfo)
        assertEquals(0, editorInfo.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION)

        controller.pause()
        assertFalse(keyboard.isSoftInputVisible)
        controller.resume()
        assertTrue(keyboard.isSoftInputVisible)

        KeyboardPlugin.hide()
        assertTrue(fields().isEmpty())
        assertFalse(keyboard.isSoftInputVisible)
        controller.pause().resume()
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun conversionsFollowTheGameSettings() {
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, KeyboardType.Text.toInputType(false, true, false))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, KeyboardType.Password.toInputType(true, false, false))
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
            KeyboardType.NumberPassword.toInputType(false, false, true))
        assertEquals(EditorInfo.IME_NULL, KeyboardReturnType.Default.toImeOptions(false))
        assertEquals(EditorInfo.IME_ACTION_NONE, KeyboardReturnType.Default.toImeOptions(true))
        assertEquals(Gravity.BOTTOM or Gravity.END, TextAlign.LowerRight.toGravity())
        assertEquals("#44112233", "11223344".toARGB())
    }

}
