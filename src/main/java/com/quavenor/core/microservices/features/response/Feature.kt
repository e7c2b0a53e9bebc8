/*
 * Models one feature entry parsed by Gson, holding its name, status, version, optional category
 * and raw JSON params.
 */
package com.quavenor.core.microservices.features.response

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.annotations.SerializedName

data class Feature(
    /**
     * ID Фичи
     */
    @SerializedName("id")
    private val id: Long = -1,

    /**
     * Имя Фичи
     */
    @SerializedName("name")
    val name: String = "",

    @SerializedName("status")
    val status: String = "disabled",

    /**
     * Версия Фичи
     */
    @SerializedName("version")
    val version: Int = 1,

    /**
     * Категория фичи
     */
    @SerializedName("category")
    val category: String? = null,

    /**
     * Параметры фичи
     */
    @SerializedName("params")
    val params: JsonElement = JsonNull.INSTANCE
) {
    val isDisabled: Boolean
        get() = status == "disabled"
    /**
     * Any status other than the exact string "disabled" counts as enabled, so "Disabled" or "beta"
     * both give true.
     */
    val isEnabled: Boolean
        get() = status != "disabled"

    companion object {
        /**
         * Maps a condition to the status strings the two properties test.
         */
        fun enableIf(exp: Boolean) = if (exp) "enabled" else "disabled"

        @JvmStatic
        fun copyWith(feature: Feature, status: String, params: JsonElement): Feature {
            return feature.copy(status = status, params = params)
        }
    }

    /**
     * For callers without an id: passes -1, a null category and JsonNull params.
     */
    constructor(name: String, status: String, version: Int) : this(-1, name, status, version)
}
