/*
 * Shows a raw amount inside a format mask as a visual transformation, optionally tinting the mask
 * text around it. filter formats the text through amountValue and returns one shared offset
 * mapping, which reads maskIndex and the last text length to shift cursor positions past the mask
 * prefix.
 */
package com.quavenor.core.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class AmountTransformation(
    private val mask: String,
    private val maskColor: Color?,
) : VisualTransformation {
    /**
     * Prefix length before the amount; for the mask "$%s USD" it is 1.
     */
    private val maskIndex = mask.indexOf("%s")
    private val offsetMapping: OffsetMapping = AmountOffsetMapping(this)

    /** Length of the amount text most recently passed to [filter]. */
    private var textLength = 0

    override fun filter(text: AnnotatedString): TransformedText {
        // Stored before returning, because the shared mapping clamps with it.
        textLength = text.length
        return TransformedText(amountValue(text, mask, maskColor), offsetMapping)
    }

    private class AmountOffsetMapping(private val am: AmountTransformation) : OffsetMapping {
        /**
         * Raw offset 2 in "12" maps to 3 in "$12 USD".
         */
        override fun originalToTransformed(offset: Int): Int = offset + am.maskIndex

        /**
         * Transformed offset 6 gives 5, which is clamped to 2, so a position in the suffix lands
         * at the end of the amount.
         */
        override fun transformedToOriginal(offset: Int): Int =
            (offset - am.maskIndex).coerceIn(0, am.textLength)
    }

    companion object {
        fun amountValue(value: CharSequence, mask: String, maskColor: Color? = null): AnnotatedString {
            val formattedValue = mask.format(value)
            if (maskColor == null) {
                return AnnotatedString(formattedValue)
            } else {
                val builder = AnnotatedString.Builder()
                builder.append(formattedValue)

                // Apply color to the prefix before the amount
                val maskIndex = mask.indexOf("%s")
                // The prefix spans 0 until maskIndex and the suffix starts after value.length
                // characters, so "$12 USD" tints 0..1 and 3..7.
                builder.addStyle(
                    SpanStyle(color = maskColor),
                    start = 0,
                    end = maskIndex
                )

                // Apply color to the suffix after the amount
                builder.addStyle(
                    SpanStyle(
                        color = maskColor,
                    ),
                    start = maskIndex + value.length,
                    end = formattedValue.length
                )


                return builder.toAnnotatedString()
            }
        }
    }
}
