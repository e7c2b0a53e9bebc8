/*
 * Shows the info tooltip for a requested field. It looks up that field's row binding and string
 * resource id, then anchors the tooltip at the row's info icon within the root view of the screen.
 */
package com.quavenor.portfolio.currency_conversion

import androidx.fragment.app.Fragment
import com.quavenor.TooltipHelper
import unnamed.CurrencyConversionBinding
import unnamed.FieldRowBinding

/**
 * Shows the tooltip of the requested field next to that row's info icon.
 */
class CurrencyConversionTooltipsBinder(
    private val rows: Map<CurrencyConversionField, FieldRowBinding>,
    private val texts: Map<CurrencyConversionField, Int>,
    private val tooltipHelper: TooltipHelper,
    private val binding: CurrencyConversionBinding,
    private val fragment: Fragment
) : (CurrencyConversionField?) -> Unit {
    override fun invoke(field: CurrencyConversionField?) {
        // A null field means no tooltip is requested. A field missing from either the rows map or
        // the texts map also shows nothing, so both maps need an entry for a tooltip to appear.
        if (field == null) return
        val row = rows[field] ?: return
        val text = texts[field] ?: return
        tooltipHelper.show(binding.root.rootView, row.info, fragment.getString(text))
    }
}
