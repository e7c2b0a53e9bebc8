package com.quavenor.mobbtech.connect.response

import h6.b_2

abstract class SimpleResponseBase {

    /**
     * Defaults to false until setSuccess or deserialization assigns it.
     */
    @field:b_2("isSuccessful")
    private var success: Boolean = false

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    /**
     * Prints only the success flag; subclasses add their own fields around super.toString().
     */
    override fun toString(): String {
        return StringBuilder()
            .append("isSuccessful: $success")
            .toString()
    }
}
