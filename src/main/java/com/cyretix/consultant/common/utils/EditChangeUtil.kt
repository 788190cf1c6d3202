/*
 * Calls onChanged with the text after each edit; SimpleTextWatcher lets only afterTextChanged be
 * overridden.
 */
package com.cyretix.consultant.common.utils

import android.text.Editable
import android.widget.EditText

object EditChangeUtil {
    fun onChange(editText: EditText, onChanged: (Editable) -> Unit) {
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                onChanged(s)
            }
        })
    }
}
