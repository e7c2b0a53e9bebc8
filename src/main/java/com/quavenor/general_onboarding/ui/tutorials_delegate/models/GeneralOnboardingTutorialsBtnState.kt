/*
 * Holds what a tutorials button shows: whether it is visible, whether it is marked new, and its
 * lazy title and description.
 */
package com.quavenor.general_onboarding.ui.tutorials_delegate.models

import com.quavenor.core.LazyString

data class GeneralOnboardingTutorialsBtnState(
    val isVisible: Boolean,
    val isNew: Boolean,
    val title: LazyString,
    val description: LazyString,
) {
    companion object {
        /**
         * Hidden, not-new state with empty texts.
         */
        val EMPTY = GeneralOnboardingTutorialsBtnState(
            isVisible = false,
            isNew = false,
            title = LazyString.Empty,
            description = LazyString.Empty,
        )
    }
}
