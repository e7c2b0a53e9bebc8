package com.quavenor.multi_balance.common.data.feature

import h6.b_2

internal data class MultiBalanceFeatureParams(
    @b_2("markup") val markup: Double
)
