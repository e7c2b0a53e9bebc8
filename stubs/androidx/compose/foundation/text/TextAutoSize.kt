// Stands in for androidx.compose.foundation.text.TextAutoSize (Compose foundation 1.8), which the
// served foundation 1.7 lacks: how an auto-sizing text picks its font size between two bounds.
package androidx.compose.foundation.text

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The font sizes an auto-sizing text may take. */
interface TextAutoSize {
    val minFontSize: TextUnit
    val maxFontSize: TextUnit
    val stepSize: TextUnit

    companion object {
        /** Sizes from [minFontSize] to [maxFontSize] in steps of [stepSize]; the largest that fits wins. */
        fun StepBased(
            minFontSize: TextUnit = 12.sp,
            maxFontSize: TextUnit = 112.sp,
            stepSize: TextUnit = 0.25.sp,
        ): TextAutoSize = StepBasedAutoSize(minFontSize, maxFontSize, stepSize)
    }
}

private data class StepBasedAutoSize(
    override val minFontSize: TextUnit,
    override val maxFontSize: TextUnit,
    override val stepSize: TextUnit,
) : TextAutoSize
