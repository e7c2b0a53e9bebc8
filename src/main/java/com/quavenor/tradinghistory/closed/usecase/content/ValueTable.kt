package com.quavenor.tradinghistory.closed.usecase.content

/** A table of labelled values of one position. */
data class ValueTable(val rows: List<Pair<String, String>>)
