package com.quavenor.core.features.marginal

/** The margin-trading feature, handed to the portfolio lists as a dependency (they only hold it). */
interface MarginalTradingFeature {
    companion object : MarginalTradingFeature
}
