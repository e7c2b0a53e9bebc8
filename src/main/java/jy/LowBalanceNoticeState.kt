package jy

import com.quavenor.core.LazyString

/** What the low practice balance notice shows: its text, the reload button text and whether reload is offered. */
data class LowBalanceNoticeState(
    val description: LazyString,
    val buttonDescription: LazyString,
    val canBuy: Boolean
)
