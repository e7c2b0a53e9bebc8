package com.quavenor.core.microservices.trading.response.asset

import com.quavenor.core.microservices.binaryoptions.response.RolloverParams

/** An asset whose options can be rolled over to a later expiration; null params mean no rollover. */
interface HasRolloverSupport {
    val rolloverParams: RolloverParams?
}
