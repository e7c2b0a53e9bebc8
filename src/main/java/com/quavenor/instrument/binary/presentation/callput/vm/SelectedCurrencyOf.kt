/*
 * Takes the currency of a balance, passing a null currency through unchanged.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.configuration.response.Currency

internal fun selectedCurrencyOf(it: BalanceData): Currency? = it.currency
