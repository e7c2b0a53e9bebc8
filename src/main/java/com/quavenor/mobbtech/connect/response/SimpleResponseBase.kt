/*
 * Holds the "isSuccessful" flag shared by the simple responses; it is false until JSON or
 * setSuccess sets it.
 */
package com.quavenor.mobbtech.connect.response

import com.google.gson.annotations.SerializedName

abstract class SimpleResponseBase {

    @field:SerializedName("isSuccessful")
    private var success: Boolean = false

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    /**
     * Gives, for example, "isSuccessful: true".
     */
    override fun toString(): String {
        return StringBuilder()
            .append("isSuccessful: $success")
            .toString()
    }
}
