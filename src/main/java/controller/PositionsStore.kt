package controller

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.quavenor.R

/** The colours the details parts give a deal's levels: a set stop loss or take profit, or one not set. */
class PositionsStore(context: Context) {
    @ColorInt val stopLossActiveColor: Int = ContextCompat.getColor(context, R.color.portfolio_negative)
    @ColorInt val stopLossInactiveColor: Int = ContextCompat.getColor(context, R.color.portfolio_text_secondary)
    @ColorInt val takeProfitActiveColor: Int = ContextCompat.getColor(context, R.color.portfolio_positive)
    @ColorInt val takeProfitInactiveColor: Int = ContextCompat.getColor(context, R.color.portfolio_text_secondary)
}
