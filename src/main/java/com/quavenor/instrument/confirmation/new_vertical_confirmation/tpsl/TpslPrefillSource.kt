package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.tpsl.MarginTpslViewModel
import io.reactivex.Flowable

/** Where the TP/SL block takes the values it starts from (e.g. an open position's limits). */
interface TpslPrefillSource {
    val prefilledTPSL: Flowable<MarginTpslViewModel.PrefilledTpsl>
}
