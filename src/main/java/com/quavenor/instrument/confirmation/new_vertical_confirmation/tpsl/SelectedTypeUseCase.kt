package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import androidx.lifecycle.LiveData
import com.quavenor.LossLimitType
import com.quavenor.core.microservices.trading.response.position.TPSLKind

/** The loss-limit type and TP/SL kind the TP/SL block switches to as a deal moves in or out of profit. */
interface SelectedTypeUseCase {
    fun observeLossLimitType(): LiveData<LossLimitType>
    fun observeTpslKind(): LiveData<TPSLKind>
}
