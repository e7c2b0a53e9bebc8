package com.quavenor.instrument.marginal.isolated

/** What a list filter works for and publishes its results to: [target], the list's adapter. */
class FilterTarget(val target: Any)
