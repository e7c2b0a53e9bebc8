/*
 * Holds one feature's status and its params text as Compose state, and builds an updated Feature
 * from them. An item counts as changed by comparing this state with the original feature. Each
 * params edit is parsed with Gson only to set or clear the error message, and the text is kept
 * either way.
 */
package com.quavenor.debugmenu.debugmenu.feature.v2

import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.quavenor.core.microservices.features.response.Feature

class DebugConsoleFeatureViewModelImpl(
    private val original: Feature,
    private val statuses: FeatureStatuses,
    private val gson: Gson
) : DebugConsoleFeatureViewModel {
    override val name: String = original.name
    override val version: Int = original.version

    private val _status = mutableStateOf(original.status)
    /**
     * JSON-null params become an empty string and other params become their JSON text. The
     * isChanged check uses the same conversion, so an untouched item compares equal.
     */
    private val _params = mutableStateOf(original.params.takeUnless { it.isJsonNull }?.toString() ?: "")
    private val _error = mutableStateOf<String?>(null)
    private val _onDismissLoading = mutableStateOf(false)

    override val status: String
        get() = _status.value
    override val params: String
        get() = _params.value
    override val error: String?
        get() = _error.value
    override val onDismissLoading: Boolean
        get() = _onDismissLoading.value

    override val isChanged: Boolean
        get() = status != original.status || params != (original.params.takeUnless { it.isJsonNull }?.toString() ?: "")

    // Falls back to the original params when the edited text is not valid JSON
    override val raw: Feature
        get() {
            val status = status
            // The parse also falls back to the original params when Gson returns null instead of
            // throwing.
            val params = runCatching {
                gson.fromJson<JsonElement>(params, object : TypeToken<JsonElement>() {}.type)
            }.getOrNull() ?: original.params
            return Feature.copyWith(original, status, params)
        }

    /**
     * Only the status is reset, to the value from the statuses lookup or to an empty string when
     * that is null. The params text and the error are left as they are.
     */
    override val onReset: () -> Unit = { _status.value = statuses.originalStatus(original) ?: "" }

    override val onParamsChanged: (String) -> Unit = { parameters ->
        _params.value = parameters
        try {
            // The parsed result is discarded, because this call only checks that the text is valid
            // JSON.
            gson.fromJson(parameters, JsonElement::class.java)
            _error.value = null
        } catch (e: Exception) {
            _error.value = "Params not a valid json!"
        }
    }

    override val onStatusChanged: (String) -> Unit = { _status.value = it }

    override val onDismiss: () -> Unit = { _onDismissLoading.value = false }
}
