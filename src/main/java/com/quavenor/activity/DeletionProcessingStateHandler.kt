/*
 * Maps a NullableResult carrying a message and a success flag onto the activity's deletion
 * processing display, passing whether a value is present as the dialog flag.
 */
package com.quavenor.activity

import com.quavenor.core.util.NullableResult

internal class DeletionProcessingStateHandler(
    private val activity: IQActivity
) : (Any) -> Unit {
    override fun invoke(state: Any) {
        state as NullableResult<*>
        val dialog = state.hasValue()
        // When there is no value, this becomes an empty message with success set to false.
        val data = (state.value as Pair<String, Boolean>?) ?: "" to false
        val text = data.first
        val isSuccess = data.second
        activity.showDeletionProcessingState(text, dialog, isSuccess)
    }
}
