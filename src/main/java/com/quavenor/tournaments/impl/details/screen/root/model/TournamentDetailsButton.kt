/*
 * Holds what the tournament details action button shows and does: its label, enabled state,
 * visibility, click handler and style. DEFAULT is hidden and disabled, with an empty label and a
 * click that does nothing.
 */
package com.quavenor.tournaments.impl.details.screen.root.model

import androidx.compose.runtime.Immutable
import com.quavenor.core.LazyString
import com.quavenor.core.ui.compose.button.IqButtonState

@Immutable
internal data class TournamentDetailsButton(
    val text: LazyString,
    val state: IqButtonState,
    val isVisible: Boolean,
    val onClick: () -> Unit,
    val style: TournamentDetailsStyle = TournamentDetailsStyle.DEFAULT,
) {
    companion object {
        val DEFAULT = TournamentDetailsButton(
            text = LazyString.Empty,
            state = IqButtonState.DISABLED,
            isVisible = false,
            onClick = {},
        )
    }
}
