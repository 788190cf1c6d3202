package com.cyretix.consultant.common.utils

import android.text.method.ReplacementTransformationMethod

/**
 * Shows lower-case letters as upper case (certificate numbers); the typed text is unchanged.
 */
class AlphabetReplaceMethod : ReplacementTransformationMethod() {
    override fun getOriginal(): CharArray = LOWER

    override fun getReplacement(): CharArray = UPPER

    companion object {
        private val LOWER = CharArray(26) { 'a' + it }
        private val UPPER = CharArray(26) { 'A' + it }
    }
}
