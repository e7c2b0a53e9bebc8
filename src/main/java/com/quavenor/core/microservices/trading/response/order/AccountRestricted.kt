package com.quavenor.core.microservices.trading.response.order

import kotlinx.parcelize.Parcelize

/** Order reject status "account_restricted". */
@Parcelize
object AccountRestricted : OrderRejectStatus("account_restricted")
