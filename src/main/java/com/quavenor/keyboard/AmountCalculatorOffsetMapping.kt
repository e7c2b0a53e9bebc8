package com.quavenor.keyboard

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping

/**
 * Cursor mapping for [AmountCalculatorTransformation]: the typed digits sit where the mask has "%s",
 * so positions move by the length of the mask's prefix, and a cursor in the prefix or suffix snaps
 * to the nearest end of the digits.
 */
internal class AmountCalculatorOffsetMapping(
    private val transformation: AmountCalculatorTransformation,
    private val text: AnnotatedString,
) : OffsetMapping {

    private val prefixLength: Int get() = transformation.placeholderIndex.coerceAtLeast(0)

    override fun originalToTransformed(offset: Int): Int = offset.coerceIn(0, text.length) + prefixLength

    override fun transformedToOriginal(offset: Int): Int = (offset - prefixLength).coerceIn(0, text.length)
}
