package com.quavenor.mobbtech.connect.response

import com.google.common.base.f

import h6.b_2

open class SimpleResponseArrayMessage : SimpleResponseBase() {

    /**
     * getMessages returns null, not an empty list, when nothing was assigned.
     */
    @field:b_2("message")
    private val messages: List<String>? = null

    fun getMessages(): List<String>? {
        return messages
    }

    override fun toString(): String {
        val helper = f.b(this)
        helper.b(super.toString(), "super")
        helper.b(messages, "message")
        return helper.toString()
    }
}
