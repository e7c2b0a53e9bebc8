/*
 * Immutable state of the promocode input area, covering visibility, enablement, button states,
 * texts, applied promocodes and errors. Updates are made by copying.
 */
package com.quavenor.promocode.data

import com.quavenor.core.LazyString
import com.quavenor.promocode.data.requests.models.Promocode

data class PromocodeInputState(
    val isVisible: Boolean = false,
    val isRootEnabled: Boolean = true,
    val viewAvailableText: LazyString = LazyString.Empty,
    val isViewAvailableEnabled: Boolean = false,
    val isViewAvailableVisible: Boolean = false,
    val applyButtonState: ApplyButtonState = ApplyButtonState.DISABLED,
    val removeButtonState: RemovePromocodeButtonState = RemovePromocodeButtonState.ACTIVE,
    val activePromocodes: List<Promocode> = emptyList(),
    val promocodeErrorMessage: LazyString = LazyString.Empty,
    val inputErrorMessage: String? = null
) {
    /**
     * Any apply-button change also clears inputErrorMessage, so an old input error does not
     * outlive the new state.
     */
    fun withApplyButtonState(applyButtonState: ApplyButtonState): PromocodeInputState {
        return copy(applyButtonState = applyButtonState, inputErrorMessage = null)
    }

    companion object {
        /**
         * GONE matches the defaults, since isVisible already defaults to false, and INITIAL
         * differs only by being visible.
         */
        val GONE = PromocodeInputState(isVisible = false)
        val INITIAL = PromocodeInputState(isVisible = true)
    }
}
