/*
 * Merges a batch of server popup responses into the list, wrapping each in ServerPopup and
 * matching by id. New ids are appended; existing ones are replaced in place.
 */
package com.quavenor.popups

import com.quavenor.core.microservices.popupserver.response.PopupResponse

internal class LoadServerPopupMutator(private val popups: List<PopupResponse>) : Function1<List<IPopup>, List<IPopup>> {

    /**
     * An empty batch returns the same list instance.
     */
    override fun invoke(allPopups: List<IPopup>) = if (popups.isEmpty()) {
        allPopups
    } else {
        val result = allPopups.toMutableList()

        popups.forEach { popup ->
            val newPopup = ServerPopup(popup)

            val oldIndex = result.indexOfFirst { it.id == newPopup.id }
            // Responses sharing an id within one batch leave only the last one in place.
            if (oldIndex == -1) result.add(newPopup) else result[oldIndex] = newPopup
        }

        result
    }

}
