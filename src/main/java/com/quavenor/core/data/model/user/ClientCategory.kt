package com.quavenor.core.data.model.user

import com.google.gson.annotations.SerializedName

/**
 * The client category the server gives a user, by id.
 */
enum class ClientCategory(val categoryId: Int?) {
    @SerializedName("1")
    RETAIL(1),

    @SerializedName("2")
    PRO_TRADER(2);

    companion object {
        /** The category with this id; an absent or unknown id is RETAIL. */
        @JvmStatic
        fun fromInt(id: Int?): ClientCategory = entries.firstOrNull { it.categoryId == id } ?: RETAIL
    }
}
