/*
 * RoundImageView that switches itself to circle clipping as soon as it is constructed.
 */
package com.cyretix.consultant.common.view

import android.content.Context
import android.util.AttributeSet

class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundImageView(context, attrs) {

    init {
        setImageType(TYPE_CIRCLE)
    }
}
