package onboardingbinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The tutorial trade screen's views the tooltips use: the [container] the tooltip is laid out in,
 * the [tooltip] itself and its texts and buttons ([tipButton]: the interface tour).
 */
open class OptionsOnboardingTradeBinding(
    val container: ConstraintLayout,
    val tooltip: View,
    val title: TextView,
    val description: TextView,
    val stepNumber: TextView,
    val nextButton: View,
    val tipButton: View,
    val backButton: View,
)
