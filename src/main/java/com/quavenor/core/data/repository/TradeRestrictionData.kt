package com.quavenor.core.data.repository

import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction

/** The KYC restriction on real trading, or null when trading is not restricted. */
data class TradeRestrictionData(val kycRestriction: KycRestriction?)
