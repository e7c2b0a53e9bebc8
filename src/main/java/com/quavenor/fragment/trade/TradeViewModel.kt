package com.quavenor.fragment.trade

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.data.repository.TradeRestrictionData
import viewmodel.BaseViewModel

/**
 * The trade room's state that its panels read: the trade restriction of the selected balance
 * ([assetMarginInfo], null until known), followed from the KYC repository. The rest of the trade
 * room's state is its controller's ([com.quavenor.traderoom.TradeRoomViewModel]).
 */
class TradeViewModel : BaseViewModel() {

    @Volatile
    var assetMarginInfo: TradeRestrictionData? = null
        private set

    init {
        // The repository is set when the core starts; without it no restriction is known.
        val kyc = try {
            KycRepositoryApi.instance
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (kyc != null) {
            disposeOnCleared(kyc.observeBalanceTradeRestriction().subscribe({ assetMarginInfo = it }, { }))
        }
    }

    companion object {
        /** The trade room's one instance. */
        fun get(fragment: Fragment): TradeViewModel = ViewModelProvider(fragment)[TradeViewModel::class.java]
    }
}
