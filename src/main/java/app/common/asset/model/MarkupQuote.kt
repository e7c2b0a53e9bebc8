package app.common.asset.model

/** A quote with the instrument's markup: [com.quavenor.asset.model.MarkupQuote]. */
typealias MarkupQuote = com.quavenor.asset.model.MarkupQuote
