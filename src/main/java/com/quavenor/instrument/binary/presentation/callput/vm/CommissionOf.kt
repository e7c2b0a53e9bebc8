/*
 * Reads the commission of a tab's asset; an asset that is not a TurboBinaryAsset makes the cast
 * throw.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.tabs.TabInfo

internal fun commissionOf(it: TabInfo): Int = (it.asset as TurboBinaryAsset).commission
