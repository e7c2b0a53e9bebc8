package com.quavenor.options_onboarding.ui.trade

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CoreServices
import com.quavenor.general_onboarding.data.feature_status.OptionsOnboardingFeatureStatus
import featurestatus.OptionsOnboardingFeatureStatusProvider
import tradestate.AmountState

/** The state of the server's "options-onboarding" feature, which picks the tutorial's texts. */
internal val OptionsOnboardingTradeViewModel.featureStatus: OptionsOnboardingFeatureStatus
    get() = OptionsOnboardingFeatureStatusProvider.Impl(CoreServices.features()).status()

/** The tutorial's trade as its tooltips name it: by its investment. */
internal class TradeInfo(private val amount: AmountState) {
    fun label(): String = amount.amountText
}

/** The trade made with the current investment; none before the amount is set. */
internal val OptionsOnboardingTradeViewModel.tradeInfo: LiveData<TradeInfo?>
    get() = MutableLiveData(amountLiveData.value?.let(::TradeInfo))
