/*
 * Formats doubles as strike text using one DecimalFormat built at construction from the given
 * precision.
 */
package com.quavenor.ui.formatter

import com.quavenor.core.util.DecimalFormatUtils
import java.text.DecimalFormat

class StrikeFormatter(private var precision: Int) {
    private var formatter: DecimalFormat? = DecimalFormatUtils.createDecimalFormat(
        precision = precision
    )

    fun format(data: Double): String = formatter!!.format(data)
}
