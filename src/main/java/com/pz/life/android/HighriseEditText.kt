package com.pz.life.android

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText

/**
 * Highrise EditText
 * Clears the no-enter-action flag so the IME keeps showing the configured action key.
 */
class HighriseEditText(context: Context): EditText(context) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection: InputConnection? = super.onCreateInputConnection(outAttrs)
        // Clears only IME_FLAG_NO_ENTER_ACTION. Every other option the base class put in
        // imeOptions is kept.
        outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        return connection
    }

}
