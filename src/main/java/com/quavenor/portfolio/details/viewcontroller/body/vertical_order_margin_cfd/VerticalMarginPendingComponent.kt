/*
 * Assembles the component that exposes a factory adapter for VerticalMarginPendingViewModel and a
 * marginState for a pending order. The create factory resolves the application-level dependencies
 * from the fragment's context and derives three dependency objects from them. It looks up the
 * margin calculations for the instrument type and hands everything, together with the order's
 * price, quantity, TPSL parameters and identifiers, to VerticalMarginPendingComponentImpl with
 * DealType.ORDER.
 */
package com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.details.viewcontroller.body.analytics.DealType
import app.ApplicationProvider
import i20.TpslParams
import i20.VerticalMarginPendingComponentImpl
import ne.BackPressedHelper
import n7.BenefitItem
import n7.PagerInspectionLambda
import c9.PrefsStoreFactory
import le.AppContextFactory
import ne.ViewModelFactoryAdapter

interface VerticalMarginPendingComponent {

    val viewModel: ViewModelFactoryAdapter<VerticalMarginPendingViewModel>

    val marginState: PagerInspectionLambda

    companion object {

        /**
         * pendingPrice and quantity are the order's starting values, and orderId identifies the
         * order being edited.
         */
        fun create(
            fragment: IQFragment,
            assetId: Int,
            instrumentType: InstrumentType,
            tpsl: TpslParams,
            pendingPrice: Double,
            quantity: Double,
            orderId: Long,
        ): VerticalMarginPendingComponent {
            val appDependencies = ApplicationProvider.get(BackPressedHelper.getContext(fragment))
            val calculations = MarginCalculations.instance.get(instrumentType)
            val delegateIdProvider = BenefitItem.create(appDependencies)
            val assetDependencies = PrefsStoreFactory.create(appDependencies)
            val coreDependencies = AppContextFactory.create(appDependencies)
            // The arguments are positional, so their order must match the implementation's
            // constructor. It differs from the position component's order, with the prices first
            // and the calculations last.
            return VerticalMarginPendingComponentImpl(
                assetDependencies,
                coreDependencies,
                delegateIdProvider,
                pendingPrice,
                quantity,
                tpsl,
                instrumentType,
                orderId,
                assetId,
                DealType.ORDER,
                calculations,
            )
        }
    }
}
