/*
 * Registers a TextWatcher whose only active callback passes the finished text to action, so
 * callers react once per edit without the listener boilerplate.
 */
package com.projects.fixtrade.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Calls action with the new text after every change of editText.
 */
fun afterTextChanged(editText: EditText, action: (String) -> Unit) {
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Only this callback forwards; a null Editable reaches action as the string "null".
        override fun afterTextChanged(s: Editable?) {
            action(s.toString())
        }
    })
}
