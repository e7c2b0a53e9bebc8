package com.quavenor.instrument.delegates

import com.quavenor.core.manager.TimeManager
import com.quavenor.instruments.Instrument
import io.reactivex.Flowable

/**
 * Whether the instrument can be traded now: the instrument says so and its asset is open at the
 * server time. Checked each second, emitted on change.
 */
fun TimeManager.isTradingAvailable(instrument: Instrument): Flowable<Boolean> =
    observeTime()
        .map { now -> instrument.tradingAvailable && instrument.asset.isEnabled(now) }
        .distinctUntilChanged()
