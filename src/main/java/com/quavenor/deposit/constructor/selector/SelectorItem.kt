package com.quavenor.deposit.constructor.selector

/** How a picked option's value is sent: as text or as a number. */
enum class SelectorItemType { STRING, INTEGER }

/** One option of a form field [propertyKey]: the [value] sent when picked and the [title] shown. */
data class SelectorItem(
    val type: SelectorItemType,
    val propertyKey: String,
    val value: String,
    val title: String
)
