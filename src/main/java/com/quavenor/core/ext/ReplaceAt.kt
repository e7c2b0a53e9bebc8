package com.quavenor.core.ext

/** A copy of [list] with the item at [index] replaced by [item]; [list] itself is left as it was. */
fun <T> replaceAt(item: T, index: Int, list: List<T>): List<T> = CoreExt.replaceItem(list, index, item)
