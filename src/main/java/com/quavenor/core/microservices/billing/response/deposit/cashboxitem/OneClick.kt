/*
 * Models a saved one-click payment method read from JSON, mapping each wire field name to a
 * property through JsonName and implementing PayMethod. The identity and display members below are
 * computed getters over constructor values, so Parcelize writes only the constructor properties
 * and rebuilds these on read.
 */
package com.quavenor.core.microservices.billing.response.deposit.cashboxitem

import com.quavenor.core.microservices.billing.response.deposit.Limit
import com.quavenor.core.microservices.billing.response.deposit.ProcessingTimeV5
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import json.JsonName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * RawValue makes Parcelize write the params values with generic Parcel.writeValue, so each value
 * must be a type Parcel supports or writing fails at runtime.
 */
@Parcelize
data class OneClick(
    @JsonName("id")
    val id: Long,
    @JsonName("payment_method_id")
    val paymentMethodId: Long,
    @JsonName("long_name")
    val longName: String,
    @JsonName("short_name")
    val shortName: String,
    @JsonName("description")
    val description: String,
    @JsonName("pay_system")
    val paySystem: String?,
    @JsonName("limits")
    override val limits: HashMap<String, Limit>,
    @JsonName("icon_name")
    val icon: String? = null,
    @JsonName("is_unlinkable")
    val isUnlinkable: Boolean,
    @JsonName("processing_time")
    override val processingTime: ProcessingTimeV5,
    @JsonName("is_temporary_disabled")
    override val isDisabled: Boolean = false,
    @JsonName("disabled_reason")
    override val disabledReason: String? = null,
    @JsonName("params")
    val params: Map<String, @RawValue Any>? = null,
    @JsonName("default_amount")
    override val defaultAmount: Map<String, Double>? = null,
    @JsonName("redirect_via_mobile_browser")
    override val redirectToBrowser: Boolean? = null,
    @JsonName("restriction_ids")
    override val restrictionIds: List<RestrictionId>? = null,
    @JsonName("aml_restriction")
    override val amlRestriction: BillingAmlRestriction? = null,
    @JsonName("billing_restriction_ids")
    val billingRestrictions: List<String>? = null
) : PayMethod {
    /**
     * Every OneClick reports the MINE tag, whatever data it holds.
     */
    override val tag: PaymentMethodTag
        get() = PaymentMethodTag.MINE

    override val type: CashboxItemType
        get() = CashboxItemType.ONE_CLICK

    /**
     * Built from id alone, for example id 42 gives "one_click-42".
     */
    override val uniqueId: String
        get() = "one_click-$id"

    override val longId: Long
        get() = id

    /**
     * Returns the payment method id, not a clock value, so sorting by timestamp sorts by that id.
     */
    override val timestamp: Long
        get() = paymentMethodId

    /**
     * Exposes the long name; shortName is not used for this property.
     */
    override val name: String
        get() = longName
}
