package com.quavenor.core.data.model.aud

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

/**
 * A list built up from [AudEvent]s: items are matched by id; an add or update replaces the item
 * with that id (or appends it), a delete removes it. The last event applied is kept.
 */
class AudListState<T : Identifiable<*>> private constructor(
    val items: List<T>,
    val lastEvent: AudEvent<T>?,
) {

    /** Built from at least one event (not the [empty] seed). */
    val isLoaded: Boolean
        get() = lastEvent != null

    fun update(event: AudEvent<T>): AudListState<T> {
        val id = event.item.id
        val list = items.filterNot { it.id == id }.toMutableList()
        if (event.type != AudEvent.Type.DELETE) {
            val index = items.indexOfFirst { it.id == id }
            if (index in 0..list.size) list.add(index, event.item) else list.add(event.item)
        }
        return AudListState(list, event)
    }

    companion object {
        @JvmStatic
        fun <T : Identifiable<*>> empty(): AudListState<T> = AudListState(emptyList(), null)
    }
}
