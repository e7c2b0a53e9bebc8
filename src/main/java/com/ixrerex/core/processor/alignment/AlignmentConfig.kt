/*
 * Holds horizontal and vertical alignment margins, and both default to zero.
 */
package com.ixrerex.core.processor.alignment

data class AlignmentConfig(
    val horizontalMargin: Float = 0f,
    val verticalMargin: Float = 0f
)
