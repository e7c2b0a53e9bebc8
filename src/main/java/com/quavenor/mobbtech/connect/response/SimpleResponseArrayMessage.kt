/*
 * Base for responses whose "message" field is a list of strings. It adds that list to the success
 * flag from SimpleResponseBase.
 */
package com.quavenor.mobbtech.connect.response

import com.google.common.base.MoreObjects

import com.google.gson.annotations.SerializedName

open class SimpleResponseArrayMessage : SimpleResponseBase() {

    @field:SerializedName("message")
    private val messages: List<String>? = null

    fun getMessages(): List<String>? {
        return messages
    }

    override fun toString(): String {
        val helper = MoreObjects.toStringHelper(this)
        helper.add("super", super.toString())
        helper.add("message", messages)
        return helper.toString()
    }
}
