package com.mivivik.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class ErrorEditText : EditText {
    constructor(context: Context?) : super(context)
    /**
     * The attrs and defStyle values are not passed on; every constructor ends in the plain context
     * one.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context) {

    }

}
