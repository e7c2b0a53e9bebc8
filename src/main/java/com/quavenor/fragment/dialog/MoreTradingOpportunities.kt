/*
 * Decides whether the more-trading-opportunities popup may be offered, and builds its view as a
 * BalanceMediator subclass. Both eligibility checks require the feature flag, an unset
 * "more_opportunities_shown" preference and binary instruments being disabled; they differ only in
 * the account rule. onCreateView inflates the layout, checks its four required children in order,
 * wires close and follow-link to pop the back stack, and sets that preference. After one creation,
 * neither check passes again.
 */
package com.quavenor.fragment.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.hor.Preferences
import gp.BalanceMediator

/**
 * More trading opportunities popup
 * */
class MoreTradingOpportunities : BalanceMediator() {

    companion object {
        init {
            MoreTradingOpportunities::class.java.name
        }

        /**
         * Account rule here: a blocked account qualifies only if it has deposit history, so a
         * blocked account with no deposits gives false.
         */
        fun canShowMoreTradingOpportunities(account: com.quavenor.core.IQAccount): Boolean {
            return CoreServices.features().isEnabled("more-trading-opportunities")
                    && !Preferences.instance().prefs.getBoolean("more_opportunities_shown", false)
                    && !InstrumentFeatureHelper.DEFAULT.isBinaryInstrumentEnabled()
                    && (!account.isBlocked || account.hasDepositHistory)
        }

        /**
         * Reads the current account from CoreServices; a suspended account qualifies only when its
         * category is PRO_TRADER.
         */
        fun canShowMoreTradingOpportunities(context: Context): Boolean {
            val account = CoreServices.account()

            return CoreServices.features().isEnabled("more-trading-opportunities")
                    && !Preferences.instance().prefs.getBoolean("more_opportunities_shown", false)
                    && !InstrumentFeatureHelper.DEFAULT.isBinaryInstrumentEnabled()
                    && (!account.isSuspended || account.clientCategory == ClientCategory.PRO_TRADER)
        }

        fun navEntry(): NavigatorEntry {
            return NavigatorEntry.from(MoreTradingOpportunities::class.java)
        }
    }

    /**
     * Height in pixels, taken from the dp394 dimension resource.
     */
    override fun getPopupHeight(): Int = resources.getDimensionPixelSize(R.dimen.dp394)

    override fun getPopupId(): String = "more-opportunities_popup-shown"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated without attaching to container, so view is the layout's own root, which is
        // later cast to ConstraintLayout.
        val view = inflater.inflate(R.layout.more_trading_opportunities, container, false)

        // Every view of the layout must be present; the id of the first missing one is reported
        var missingId = R.id.follow_link_button
        // missingId is set just before each lookup. For example, if main_title is absent, the
        // nesting stops with missingId = main_title and the exception below names that resource.
        val followLink = ViewBindings.findChildViewById<TextView>(view, R.id.follow_link_button)
        if (followLink != null) {
            missingId = R.id.logo_bg
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.logo_bg) != null) {
                missingId = R.id.main_title
                if (ViewBindings.findChildViewById<TextView>(view, R.id.main_title) != null) {
                    missingId = R.id.whatsNewClose
                    val close = ViewBindings.findChildViewById<ImageView>(view, R.id.whatsNewClose)
                    if (close != null) {
                        val root = view as ConstraintLayout

                        close.setOnClickListener {
                            parentFragmentManager.popBackStack()
                        }

                        // The follow-link button, like close, only pops the back stack.
                        followLink.setOnClickListener {
                            parentFragmentManager.popBackStack()
                        }

                        // Mark the popup as shown so it is not offered again
                        Preferences.instance().prefs.edit()
                            .putBoolean("more_opportunities_shown", true)
                            .apply()

                        // The preference is written when the view is built, not on a click, so a
                        // popup dismissed at once by back press still counts as shown.
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Returning true marks the back press as handled after popping.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
