package onboardingtooltip

import androidx.constraintlayout.widget.ConstraintSet

/**
 * One tutorial tooltip: where it stands ([constraints] of its container), its texts, the side of its
 * arrow, the step counter ([stepCount], shown while [numberVisible]) and which of its buttons show.
 */
data class TooltipConfig(
    val constraints: ConstraintSet,
    val title: String,
    val text: String,
    val arrowEnd: Boolean,
    val stepCount: String?,
    val numberVisible: Boolean,
    val nextButtonVisible: Boolean,
    val tipButtonVisible: Boolean,
    val backButtonVisible: Boolean,
)
