/*
 * Assembles the component that exposes a VerticalMarginCfdViewModel and a marginState for an
 * existing position. The create factory gets the application-level dependencies from the
 * fragment's context and derives three dependency objects from them. It passes those, the
 * position's identifiers and TPSL parameters, and the margin calculations for the instrument type
 * to VerticalMarginCfdComponentImpl.
 */
package com.quavenor.portfolio.details.viewcontroller.body.vertical_margin_cfd

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.details.viewcontroller.body.analytics.DealType
import app.ApplicationProvider
import h20.VerticalMarginCfdComponentImpl
import h20.VerticalMarginCfdViewModel
import i20.TpslParams
import ne.BackPressedHelper
import n7.BenefitItem
import n7.PagerInspectionLambda
import c9.PrefsStoreFactory
import le.AppContextFactory

interface VerticalMarginCfdComponent {

    val viewModel: VerticalMarginCfdViewModel

    val marginState: PagerInspectionLambda

    companion object {
        fun create(
            fragment: IQFragment,
            assetId: Int,
            instrumentType: InstrumentType,
            positionId: Long,
            tpslParams: TpslParams
        ): VerticalMarginCfdComponent {
            val appDependencies = ApplicationProvider.get(BackPressedHelper.getContext(fragment))
            val delegateIdProvider = BenefitItem.create(appDependencies)
            val assetDependencies = PrefsStoreFactory.create(appDependencies)
            val coreDependencies = AppContextFactory.create(appDependencies)
            // The arguments are positional, so their order must match the implementation's
            // constructor. DealType is always POSITION here, while the pending-order component
            // passes ORDER.
            return VerticalMarginCfdComponentImpl(
                assetDependencies,
                coreDependencies,
                delegateIdProvider,
                instrumentType,
                positionId,
                assetId,
                DealType.POSITION,
                tpslParams,
                MarginCalculations.instance.get(instrumentType),
            )
        }
    }
}
