package tpslstate

import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.SelectedTypeUseCase
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.TpslPrefillSource

/**
 * The state a TP/SL block starts from and follows: the loss-limit type and kind it switches to as its deal
 * moves in or out of profit, and the values it is prefilled with. Both are null for a new deal.
 */
class TpslStateProvider(
    val selectedType: SelectedTypeUseCase?,
    val prefill: TpslPrefillSource?
)
