package com.quavenor.instrument.expirable.di

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.Router
import com.quavenor.core.data.model.InstrumentType
import traderoom.BenefitItem

/**
 * Where the option panel's navigation use case leads. The minimum-amount notice is a toast over the
 * trade room. The router's targets (the option pending-orders popup, instrument details, the trading
 * popup and the trading settings) have no screen in the build: nothing in the panel asks for them, and
 * a request is only logged.
 */
internal class PanelNavigationTargets(private val context: Context) : BenefitItem, Router {

    override fun showTradeMinAmountPopup(formattedMinAmount: String) {
        Toast.makeText(context, context.getString(R.string.binary_min_amount, formattedMinAmount), Toast.LENGTH_LONG).show()
    }

    override fun navigate(fragment: Fragment) = missing("navigate")

    override fun openPopup(context: Context, target: Router.Target.Popup) = missing("popup $target")

    override fun openInstrumentDetails(context: Context, instrumentType: InstrumentType) = missing("details of $instrumentType")

    override fun openTradingPopup(context: Context) = missing("trading popup")

    override fun openTradingSettings(context: Context) = missing("trading settings")

    private fun missing(target: String) {
        Log.w(TAG, "No screen in the build for $target")
    }

    private companion object {
        const val TAG = "PanelNavigationTargets"
    }
}
