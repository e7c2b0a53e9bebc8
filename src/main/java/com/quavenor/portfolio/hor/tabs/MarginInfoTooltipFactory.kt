/*
 * Supplies a fresh margin info tooltip view on each call by inflating its layout from the
 * application context with no parent.
 */
package com.quavenor.portfolio.hor.tabs

import android.view.LayoutInflater
import android.view.View
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices

object MarginInfoTooltipFactory: Function0<View> {
    override fun invoke(): View {
        return LayoutInflater.from(CoreServices.app() as IQApp).inflate(R.layout.tooltip_margin_info, null)
    }
}
