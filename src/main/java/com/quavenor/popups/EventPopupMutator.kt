/*
 * Turns one change event into a transformation of the popup list, matching popups by id. Types 1
 * to 3 act only on the first popup whose id matches. Any other type returns the input list
 * unchanged.
 */
package com.quavenor.popups

import com.quavenor.core.ext.CoreExt

import events.ChangeEvent

internal class EventPopupMutator(
    private val event: ChangeEvent<IPopup>
) : Function1<List<IPopup>, List<IPopup>> {

    // event type 1 adds a missing popup, 2 adds or replaces it, 3 removes it
    override fun invoke(allPopups: List<IPopup>) = when (event.type) {
        1 -> {
            val newPopup = event.item
            val oldIndex = allPopups.indexOfFirst { it.id == newPopup.id }
            if (oldIndex == -1) CoreExt.addItem(allPopups, newPopup, -1) else allPopups
        }
        2 -> {
            val newPopup = event.item
            val oldIndex = allPopups.indexOfFirst { it.id == newPopup.id }
            // Replacing at oldIndex keeps the popup's position in the list.
            if (oldIndex == -1) CoreExt.addItem(allPopups, newPopup, -1) else CoreExt.replaceItem(allPopups, oldIndex, newPopup)
        }
        3 -> {
            val oldPopup = event.item
            val oldIndex = allPopups.indexOfFirst { it.id == oldPopup.id }
            // When nothing matches, the same list instance is returned.
            if (oldIndex != -1) CoreExt.removeItem(allPopups, oldIndex) else allPopups
        }
        else -> allPopups
    }
}
