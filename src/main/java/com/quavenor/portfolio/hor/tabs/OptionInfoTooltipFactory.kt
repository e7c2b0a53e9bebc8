/*
 * Supplies a fresh option info tooltip view on each call by inflating its layout and filling its
 * expected profit and investment description texts.
 */
package com.quavenor.portfolio.hor.tabs

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.util.ResourceHelper

object OptionInfoTooltipFactory: Function0<View> {
    override fun invoke(): View {
        val layoutInflater = LayoutInflater.from(CoreServices.app() as IQApp)
        // With a null parent, the inflated root's layout params are ignored, so the caller that
        // attaches the view sets its size.
        return layoutInflater.inflate(R.layout.tooltip_option_info, null).apply {
            val expectedProfitDescr = requireViewById<TextView>(R.id.expectedProfitDescription)
            val investDescr = requireViewById<TextView>(R.id.investDescription)
            // Each text passes three string resources, in fx, digitals, then general order, and
            // ResourceHelper.pickString chooses which one is shown.
            expectedProfitDescr.text = ResourceHelper.pickString(
                R.string.fx_expected_profit_info_description,
                R.string.digitals_expected_profit_info_description,
                R.string.expected_profit_info_description
            )
            investDescr.text = ResourceHelper.pickString(
                R.string.fx_investment_info_description,
                R.string.digitals_investment_info_description,
                R.string.investment_info_description
            )
        }
    }
}
