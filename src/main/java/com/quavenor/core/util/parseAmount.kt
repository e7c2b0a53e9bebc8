package com.quavenor.core.util

import extensions.parseAmount as parseAmountOrNull

/** A typed amount as a number ([extensions.parseAmount]); text that is no number gives 0.0. */
fun String.parseAmount(): Double = parseAmountOrNull() ?: 0.0
