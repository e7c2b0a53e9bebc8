/*
 * Models a buyback quote read from the "active", "expiration" and "instant" fields, all nullable,
 * and compares quotes by value.
 */
package com.quavenor.mobbtech.connect.response

import com.google.gson.annotations.SerializedName

import model.JsonModel

class BuyBackQuote(
    @field:SerializedName("active") private var activeId: Int? = null,
    @field:SerializedName("expiration") private var expiration: Long? = null,
    @field:SerializedName("instant") private var instant: Long? = null
) : JsonModel() {

    override fun toString(): String {
        return "BuyBackQuote(activeId=" + activeId + ", expiration=" + expiration + ", instant=" + instant + ")"
    }

    /**
     * Two quotes are equal only when all three fields match, and a null field matches only another
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuyBackQuote) return false
        val quote: BuyBackQuote = other
        if (activeId != quote.activeId) return false
        if (expiration != quote.expiration) return false
        return if (instant != quote.instant) false else true
    }

    /**
     * Combines the three hashes with multiplier 31, counting null as 0, so an all-null quote
     * hashes to 0. This matches equals.
     */
    override fun hashCode(): Int {
        var result: Int = activeId?.hashCode() ?: 0
        result = 31 * result + (expiration?.hashCode() ?: 0)
        result = 31 * result + (instant?.hashCode() ?: 0)
        return result
    }
}
