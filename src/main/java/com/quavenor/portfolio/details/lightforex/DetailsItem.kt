package com.quavenor.portfolio.details.lightforex

/** One row of a light-forex details screen's header or info list: its [title] and [value] as shown. */
interface DetailsItem {
    val title: String
    val value: String
}

/** A plain row. */
data class DetailsRow(override val title: String, override val value: String) : DetailsItem
