package com.quavenor.asset.model

/** A quote with the instrument's markup applied: [MarkupQuote]. */
typealias Quote = MarkupQuote
