package com.quavenor.core.ui.widget.recyclerview.adapter.diff

/**
 * An item with a stable id: list diffs match old and new items by it.
 */
interface Identifiable<T> {
    val id: T
}
