/*
 * A visual transformation that shows the typed text inside a format mask at the "%s" placeholder
 * and styles the mask text on each side of it. Cursor positions between the raw and masked text
 * come from AmountCalculatorOffsetMapping, which gets this transformation and the raw text.
 */
package com.quavenor.keyboard

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal class AmountCalculatorTransformation(
    val mask: String
) : VisualTransformation {

    /**
     * Start of the "%s" placeholder in the mask, or -1 when the mask has none.
     */
    val placeholderIndex = mask.indexOf("%s")

    override fun filter(text: AnnotatedString): TransformedText {
        // For example, the mask "%s USD" and the text "12" give "12 USD", so the prefix range is 0
        // to 0 and the suffix range runs from 2 to 6.
        val maskedText = mask.format(text)

        val annotatedString = buildAnnotatedString {
            append(maskedText)

            // style for the mask part before the digits
            addStyle(
                style = SpanStyle(),
                start = 0,
                end = mask.indexOf("%s")
            )

            // style for the mask part after the digits
            addStyle(
                style = SpanStyle(),
                start = mask.indexOf("%s") + text.length,
                end = maskedText.length
            )
        }

        return TransformedText(
            text = annotatedString,
            offsetMapping = AmountCalculatorOffsetMapping(this, text)
        )
    }
}
