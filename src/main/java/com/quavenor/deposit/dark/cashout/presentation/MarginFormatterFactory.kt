package com.quavenor.deposit.dark.cashout.presentation

import com.quavenor.tpsl.common.usecases.GetValueRangeOfLimitImpl
import javax.inject.Provider

/** The allowed value range of a TP/SL side. */
class MarginFormatterFactory(private val range: Provider<GetValueRangeOfLimitImpl>, private val id: Int) :
    Provider<GetValueRangeOfLimitImpl> {
    override fun get(): GetValueRangeOfLimitImpl = range.get()
}
