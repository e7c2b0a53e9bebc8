package com.quavenor.fragment.trade

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quavenor.core.CoreServices
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.data.repository.TradeRestrictionData
import com.quavenor.core.microservices.marginalportfolio.response.MarginCall
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.fragment.orderexecuted.PendingOrderExecutedFragment
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.hor.managers.tab.TabInfoProviderImpl
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.usecases.RolloverChartUseCaseImpl
import io.reactivex.Flowable
import di.AppSchedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import rollover.RolloverStateUseCase
import livedata.LiveEvent
import viewmodel.BaseViewModel

/**
 * The trade room's state that its panels read: the trade restriction of the selected balance
 * ([assetMarginInfo], null until known), followed from the KYC repository; and the server's margin
 * calls ([marginCalls], each once), which the trade room shows as the margin-call dialog; and the
 * notices of the pending orders ([pendingOrderNotices]: one created, one executed); and it keeps the
 * chart's potential-rollover marker on the position a rollover is offered for ([RolloverChartUseCaseImpl]).
 */
class TradeViewModel : BaseViewModel() {

    @Volatile
    var assetMarginInfo: TradeRestrictionData? = null
        private set

    val marginCalls = LiveEvent<MarginCall>()

    val pendingOrderNotices = LiveEvent<NavigatorEntry>()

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
        // The microservice and version must be set on the builder before toFlowable builds the stream.
        val marginCallBuilder = CoreServices.getEventBus().eventBuilder(MarginCall::class.java, "margin-call")
        marginCallBuilder.microservice("marginal-portfolio")
        marginCallBuilder.version = "1.0"
        disposeOnCleared(
            marginCallBuilder.toFlowable()
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main)
                .subscribe({ marginCalls.value = it }, { })
        )
        disposeOnCleared(
            Flowable.merge(
                PortfolioManager.Impl.getPendingPositionCreations()
                    .map { PendingOrderExecutedFragment.navEntry(it, PendingOrderExecutedFragment.ViewType.PENDING) },
                PortfolioManager.Impl.getPendingPositionExecutions()
                    .map { PendingOrderExecutedFragment.navEntry(it, PendingOrderExecutedFragment.ViewType.EXECUTED) }
            )
                .observeOn(AppSchedulers.main)
                .subscribe({ pendingOrderNotices.value = it }, { })
        )
        val rolloverChart = RolloverChartUseCaseImpl(
            TabInfoProviderImpl(assets.AssetManager.Default, dagger.Lazy { TabHelper.instance() }),
            RolloverStateUseCase.Current
        )
        viewModelScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, e -> Logger.e(TAG, "Rollover marker", e) }) {
            rolloverChart()
        }
    }

    companion object {
        private const val TAG = "TradeViewModel"

        /** The trade room's one instance. */
        fun get(fragment: Fragment): TradeViewModel = ViewModelProvider(fragment)[TradeViewModel::class.java]
    }
}
