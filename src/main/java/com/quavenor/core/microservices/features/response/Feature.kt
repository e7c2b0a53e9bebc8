package com.quavenor.core.microservices.features.response

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import h6.b_2

data class Feature(
    /**
     * ID Фичи
     */
    @b_2("id")
    private val id: Long = -1,

    /**
     * Имя Фичи
     */
    @b_2("name")
    val name: String = "",

    @b_2("status")
    val status: String = "disabled",

    /**
     * Версия Фичи
     */
    @b_2("version")
    val version: Int = 1,

    /**
     * Категория фичи
     */
    @b_2("category")
    val category: String? = null,

    /**
     * Параметры фичи
     */
    @b_2("params")
    val params: JsonElement = JsonNull.INSTANCE
) {
    val isDisabled: Boolean
        get() = status == "disabled"
    val isEnabled: Boolean
        get() = status != "disabled"

    companion object {
        fun enableIf(exp: Boolean) = if (exp) "enabled" else "disabled"

        @JvmStatic
        fun copyWith(feature: Feature, status: String, params: JsonElement): Feature {
            return feature.copy(status = status, params = params)
        }
    }

    constructor(name: String, status: String, version: Int) : this(-1, name, status, version)
}
