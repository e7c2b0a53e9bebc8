/*
 * Describes one bank entry deserialized by Gson, with equality over all three fields and a Long
 * diff id from Identifiable. BankItem.List is an ArrayList<BankItem> whose overrides only call
 * super.
 */
package com.quavenor.fragment.dialog.popup.whatsnew.depositpage

import com.google.common.hash.HashCode
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.google.gson.annotations.SerializedName

/**
 * Id examples: paymentId 42 gives 42L. With no paymentId, a title that is not even-length hex or
 * yields fewer than four bytes makes HashCode throw, runCatching yields null, and title.hashCode()
 * is widened to Long.
 */
class BankItem(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("payment_method_id")
    val paymentId: Long? = null
) : Identifiable<Any> {

    /**
     * Without paymentId the id comes from the title: read as hex (HashCode.fromString) where it is
     * such text, otherwise its hash code, so any title text works.
     */
    override val id: Any
        get() = paymentId ?: (runCatching { HashCode.fromString(title).asInt() }.getOrNull() ?: title.hashCode()).toLong()


    /**
     * Equality ignores id, so two items with the same paymentId but different titles are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BankItem) return false
        if (title != other.title) return false
        if (url != other.url) return false
        if (paymentId != other.paymentId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + url.hashCode()
        // A null paymentId adds 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (paymentId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BankItem(title=$title, url=$url, paymentId=$paymentId)"
    }

    class List : ArrayList<BankItem>() {
        override fun contains(element: BankItem): Boolean = super.contains(element)
        override fun indexOf(element: BankItem): Int = super.indexOf(element)
        override fun lastIndexOf(element: BankItem): Int = super.lastIndexOf(element)
        override fun remove(element: BankItem): Boolean = super.remove(element)
    }
}
