package com.ixrerex.core

import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

/**
 * The context the SDK's screens run in; it reads the host's theme customizations.
 */
open class MobileContext(base: Context) : ContextWrapper(base) {

    /**
     * Reads [attrs] from the style the theme names in [themeAttr] (else from [defaultStyle]) and maps each
     * value that is set through [mapper]. Attributes that are not set are left out.
     */
    fun <T> getCustomizations(
        @StyleRes defaultStyle: Int,
        @AttrRes themeAttr: Int,
        attrs: IntArray,
        mapper: (attr: Int, value: TypedValue) -> T
    ): Map<Int, T> {
        val themeValue = TypedValue()
        val style = if (theme?.resolveAttribute(themeAttr, themeValue, true) == true) themeValue.data else defaultStyle
        val typedArray = obtainStyledAttributes(style, attrs)
        try {
            val result = LinkedHashMap<Int, T>()
            attrs.forEachIndexed { index, attr ->
                val value = TypedValue()
                if (typedArray.getValue(index, value)) {
                    result[attr] = mapper(attr, value)
                }
            }
            return result
        } finally {
            typedArray.recycle()
        }
    }
}
