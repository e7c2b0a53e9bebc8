/*
 * Parcelable pair of a restriction id and an optional status. Both have defaults (an empty
 * RestrictionId and null), so an instance can be built with no arguments.
 */
package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import com.quavenor.core.util.DefaultEnumValue
import h6.b_2
import kotlinx.parcelize.Parcelize

/**
 * Идентификатор ограничения.
 *
 * @property id Идентификатор ограничения.
 * @property status Статус.
 */
@Parcelize
data class BillingRestrictionId(
    @b_2("id") val id: RestrictionId = RestrictionId(""),
    @b_2("status") val status: Status? = null
) : Parcelable {

    /**
     * Статус.
     */
    enum class Status {
        @b_2("in_review")
        IN_REVIEW,

        @b_2("required")
        REQUIRED,

        @b_2("declined")
        DECLINED,

        /**
         * UNKNOWN is the only constant with no b_2 name; it carries DefaultEnumValue instead.
         */
        @DefaultEnumValue
        UNKNOWN;
    }
}
