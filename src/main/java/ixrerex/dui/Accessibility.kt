/*
 * Small accessibility helpers: they mark views as headings for screen readers and read text aloud.
 * ViewHelpers delegates to ViewAccessibilityHelper, which announces only after
 * CalculatorUseCase.isAccessibilityEnabled returns true.
 */
package ixrerex.dui

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.core.view.ViewCompat

/**
 * Accessibility helpers of the SDK's screens.
 */
object CalculatorUseCase {
    fun setAccessibilityHeading(view: View) {
        ViewCompat.setAccessibilityHeading(view, true)
    }

    /**
     * False when the context is null, or when the system service is missing or is not an
     * AccessibilityManager.
     */
    fun isAccessibilityEnabled(context: Context?): Boolean =
        (context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isEnabled == true

    /**
     * Unlike announceHeading, this announces without checking whether accessibility is enabled.
     */
    fun announceForAccessibility(view: View, text: CharSequence) {
        view.announceForAccessibility(text)
    }
}

object ViewAccessibilityHelper {
    fun markAsHeading(view: View) {
        ViewCompat.setAccessibilityHeading(view, true)
    }

    /** Reads the heading out when a screen reader is on. */
    fun announceHeading(view: TextView) {
        if (CalculatorUseCase.isAccessibilityEnabled(view.context)) view.announceForAccessibility(view.text)
    }
}

object ViewHelpers {
    fun setupTitle(title: TextView) {
        ViewCompat.setAccessibilityHeading(title, true)
    }

    fun announceTitle(title: TextView) {
        ViewAccessibilityHelper.announceHeading(title)
    }
}
