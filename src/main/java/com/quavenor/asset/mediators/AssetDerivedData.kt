package com.quavenor.asset.mediators

import com.quavenor.core.microservices.marginengine.response.MarkupPolicy
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup

/** What is worked out from an asset's display data, made once per [AssetDisplayData]. */
class AssetDerivedData(val data: AssetDisplayData)

/** The markup as a multiplier the way the server applies it: a percent markup as a share of the spread, pips as they are. */
fun SpreadMarkup.transformToServerMarkup(): Double =
    if (policy == MarkupPolicy.MARKUP_PERCENT) value / 100 else value
