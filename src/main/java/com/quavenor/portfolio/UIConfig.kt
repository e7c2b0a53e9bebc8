package com.quavenor.portfolio

import android.content.Context
import androidx.core.content.ContextCompat
import com.quavenor.R
import com.quavenor.core.data.model.Sign

/**
 * Display settings of the portfolio screens that depend on the screen's context: the colours of
 * signed amounts.
 */
class UIConfig(private val context: Context) {
    /** The colour of an amount with this sign: green for plus, red for minus, grey for none. */
    fun signColor(sign: Sign): Int = ContextCompat.getColor(context, sign.colorRes(R.color.portfolio_text_secondary))

    companion object {
        fun from(context: Context): UIConfig = UIConfig(context.applicationContext ?: context)
    }
}
