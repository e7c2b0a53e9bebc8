package h20

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.details.viewcontroller.body.analytics.DealType
import i20.TpslParams
import viewmodel.BaseViewModel

/**
 * The view model of an open margin CFD position's vertical details: the position ([positionId],
 * its asset and instrument type), its starting TP/SL levels and the margin calculations of its type.
 */
class VerticalMarginCfdViewModel(
    val positionId: Long,
    val assetId: Int,
    val instrumentType: InstrumentType,
    val dealType: DealType,
    val tpslParams: TpslParams,
    val calculations: MarginCalculations,
) : BaseViewModel()
