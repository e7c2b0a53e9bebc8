package com.quavenor.protrader

import androidx.lifecycle.ViewModel
import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.regulators.response.StatusType
import com.quavenor.core.util.Optional
import features.FeaturesProvider
import io.reactivex.Flowable

/**
 * The user's pro-trader status: approved while the account is in the pro-trader category, none
 * otherwise. [proTraderFeature] is the "pro-trader" toggle.
 */
class ProStatusViewModel(features: FeaturesProvider, private val authManager: AuthManager = AuthManager) : ViewModel() {

    val proTraderFeature = ProTraderFeature(features)

    val proStatus: Flowable<Optional<StatusType>>
        get() = authManager.account
            .map { account ->
                if (account.clientCategory == ClientCategory.PRO_TRADER) Optional.of(StatusType.APPROVED) else Optional.empty()
            }
            .distinctUntilChanged()

    /** The "pro-trader" toggle of the server. */
    class ProTraderFeature(private val features: FeaturesProvider) {
        fun isDisabled(): Boolean = !features.isEnabled("pro-trader")
    }
}
