/*
 * Holds localization, popup and fallback dependencies together with a regex for ${...}
 * placeholders.
 */
package com.quavenor.new_year_theme.santa

import com.quavenor.core.util.Localization
import com.quavenor.popups_api.PopupManager

class SantaPromocodeUseCase(
    private val localization: Localization,
    private val popupManager: PopupManager,
    private val fallback: SantaUseCase,
) {

    private companion object {
        /**
         * The match is greedy, so "${a} and ${b}" matches as a single span.
         */
        private val PLACEHOLDER_REGEX = "\\$\\{.*\\}".toRegex()
    }
}
