package com.mivivik.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class ErrorEditText : EditText {
    constructor(context: Context?) : super(context)
    /**
     * The attrs and defStyle values are passed on to the matching superclass constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

    }

}
