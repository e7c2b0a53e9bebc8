/*
 * Builds and holds the object graph for one marginal-instrument screen. Fields initialize top to
 * bottom, so later use cases receive the earlier instances. For example, quantityTools gets
 * instrumentsProvider, and buyMarginalUseCase gets store, pendingOrderUseCase and quantityTools.
 * marginViewModel is the exception, because it is assigned from outside after construction. The
 * companion keeps the current module in a LifecycleHolder that is registered as an observer on the
 * owner's lifecycle.
 */
package com.quavenor.instrument.marginal.horizont.di

import holders.LifecycleHolder

import margindata.DataStore
import margindata.Navigations
import navigation.NavigatorRouter


import tpsl.TpslState


import marginconfirmation.ConfirmationNavigations

import qualifier.qualifierOf

import pendingorder.PendingHolder
import pendingorder.PendingOrderUseCase

import androidx.lifecycle.LifecycleOwner

import com.quavenor.core.Navigator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.marginal.BuyMarginalUseCase
import com.quavenor.instrument.marginal.horizont.HorizontMarginViewModel
import com.quavenor.instrument.marginal.horizont.HorizontalMarginDelegate
import com.quavenor.instrument.pending.PendingInstrumentUseCase
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl
import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.margin.format.MarginFormat

import quantity.QuantityAdapter

import java.util.UUID

import pendingstrategy.CfdPendingStrategy
import pendingstrategy.DefaultPendingStrategy
import pendingstrategy.ForexPendingStrategy
import pendingstrategy.PendingStrategy

import config.InstrumentsConfig

/**
 * Manually wired dependencies for marginal instruments
 */
class MarginalDelegateModule(
    val asset: MarginAsset,
    val instrumentId: UUID,
    val fragment: IQFragment,
    val navigator: NavigatorRouter,
) {

    // storage

    val store = DataStore()
    /**
     * The format is looked up by the asset's instrument type.
     */
    val marginFormat = MarginFormat.get(asset.instrumentType)
    /**
     * Forex gets its own strategy, CFD and crypto share one, and every other instrument type falls
     * through to the default.
     */
    val pendingStrategy: PendingStrategy = when (asset.instrumentType) {
        InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexPendingStrategy
        InstrumentType.MARGIN_CFD_INSTRUMENT, InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdPendingStrategy
        else -> DefaultPendingStrategy
    }

    // use cases

    val tpslState = TpslState()
    /**
     * A Navigations over the router, which is passed to BuyMarginalUseCase in the swapRepository
     * slot.
     */
    val swapRepository = Navigations(navigator)
    /**
     * One provider with the default config is created per module. It is shared by quantityTools,
     * and by the factory's swap use case and TP/SL use case through quantityTools.
     */
    val instrumentsProvider = InstrumentsProvider(InstrumentsConfig.DEFAULT)
    val quantityTools = QuantityTools(asset, instrumentId, instrumentsProvider)
    val quantityPanelValue = QuantityPanelValueUseCaseImpl(quantityTools, marginFormat)
    val quantityAdapter = QuantityAdapter(quantityTools, quantityPanelValue)
    val pendingHolder = PendingHolder()
    /**
     * This single pending-order use case is shared by pendingInstrumentUseCase and
     * buyMarginalUseCase, and by the factory's TP/SL panel use case.
     */
    val pendingOrderUseCase = PendingOrderUseCase(asset, instrumentId)
    val pendingInstrumentUseCase = PendingInstrumentUseCase(asset, pendingOrderUseCase, TabModelFacade.infoProvider, pendingHolder)

    // navigations

    val navigator2 = Navigator.from(fragment)
    /**
     * navigator2 is built from the fragment, while this object wraps the router given to the
     * constructor. Consumers pick one or the other.
     */
    val navigations = ConfirmationNavigations(navigator)

    // commands

    val buyMarginalUseCase = BuyMarginalUseCase(
        navigator2,
        store,
        pendingOrderUseCase,
        quantityTools,
        swapRepository,
    )

    /**
     * This is not set by the constructor. It must be assigned before the confirmation factory's
     * create reads it.
     */
    lateinit var marginViewModel: HorizontMarginViewModel

    companion object {
        /**
         * The holder is keyed by a qualifier for this class, so all code reading the companion
         * shares one current module.
         */
        val instanceHolder = LifecycleHolder<MarginalDelegateModule>(qualifierOf(MarginalDelegateModule::class))
        /**
         * instance goes through requireInstance, while instanceOrNull returns the holder's value
         * as is, which may be null.
         */
        val instance: MarginalDelegateModule
            get() = instanceHolder.requireInstance()
        val instanceOrNull: MarginalDelegateModule?
            get() = instanceHolder.instance

        /**
         * The instance is stored before the holder starts observing the lifecycle. A later init
         * replaces the stored module and also registers the holder with that owner.
         */
        fun init(lifecycleOwner: LifecycleOwner, t: MarginalDelegateModule) {
            instanceHolder.instance = t
            lifecycleOwner.lifecycle.addObserver(instanceHolder)
        }

        /**
         * The delegate is passed as the LifecycleOwner, so the module's registration follows the
         * delegate's lifecycle. The new module is returned already registered.
         */
        fun init(delegate: HorizontalMarginDelegate, asset: MarginAsset, instrumentId: UUID): MarginalDelegateModule {
            return MarginalDelegateModule(asset, instrumentId, delegate.fragment, delegate.navigator)
                .apply { MarginalDelegateModule.init(delegate, this) }
        }
    }
}
