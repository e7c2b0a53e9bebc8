package unnamed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout/fragment_currency_conversion_details.xml, as the Android build would make it. */
class CurrencyConversionBinding(
    override val root: ConstraintLayout,
    @JvmField val accountCurrency: FieldRowBinding,
    @JvmField val anchor: View,
    @JvmField val assetCurrency: FieldRowBinding,
    @JvmField val currencyConversionFormula: TextView,
    @JvmField val currencyConversionValue: FieldRowBinding,
    @JvmField val latestExchangeRate: FieldRowBinding,
    @JvmField val leverage: FieldRowBinding,
    @JvmField val openExchangeRate: FieldRowBinding,
    @JvmField val openPrice: FieldRowBinding,
    @JvmField val quantity: FieldRowBinding,
    @JvmField val underline: View
) : ViewBinding
