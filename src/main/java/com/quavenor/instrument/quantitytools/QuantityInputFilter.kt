package com.quavenor.instrument.quantitytools

import android.text.InputFilter
import android.text.Spanned

/** Lets through only a number with at most [scale] decimals (a comma counts as the point). */
class QuantityInputFilter(private val scale: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        if (result.isEmpty()) return null
        val text = result.replace(',', '.')
        if (text.count { it == '.' } > 1 || text.any { !it.isDigit() && it != '.' }) return ""
        val decimals = text.substringAfter('.', "").length
        return if (decimals > scale || (scale == 0 && text.contains('.'))) "" else null
    }
}
