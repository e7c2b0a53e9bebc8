package com.quavenor.core.microservices.kyc.response.restriction

/** The restriction that blocks trading on the real balance. */
val BLOCK_REAL_TRADE_V2: RestrictionId = RestrictionId.BLOCK_REAL_TRADE_V2
