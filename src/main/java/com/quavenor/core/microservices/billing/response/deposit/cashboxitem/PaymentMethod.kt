package com.quavenor.core.microservices.billing.response.deposit.cashboxitem

import com.quavenor.core.microservices.billing.response.deposit.Limit
import com.quavenor.core.microservices.billing.response.deposit.ProcessingTimeV5
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamsProperties
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import json.JsonName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A deposit payment method of the cashier: names, pay system, limits and amounts per currency,
 * processing time, restrictions, the accepted card types and the extra fields the payer fills in.
 */
@Parcelize
data class PaymentMethod(
    @JsonName("id")
    val id: Long,
    @JsonName("name")
    override val name: String = "",
    @JsonName("description")
    val description: String? = null,
    @JsonName("pay_system")
    val paySystem: String? = null,
    @JsonName("type")
    val methodType: String? = null,
    @JsonName("image")
    val image: String? = null,
    @JsonName("tag")
    override val tag: PaymentMethodTag? = null,
    @JsonName("limits")
    override val limits: HashMap<String, Limit>? = null,
    @JsonName("amounts")
    override val amounts: Map<String, Double>? = null,
    @JsonName("processing_time")
    override val processingTime: ProcessingTimeV5? = null,
    @JsonName("aml_restriction")
    override val amlRestriction: BillingAmlRestriction? = null,
    @JsonName("enabled")
    override val enabled: Boolean? = true,
    @JsonName("is_temporary_disabled")
    override val isDisabled: Boolean = false,
    @JsonName("disabled_reason")
    override val disabledReason: String? = null,
    @JsonName("default_amount")
    override val defaultAmount: Map<String, Double>? = null,
    @JsonName("redirect_via_mobile_browser")
    override val redirectToBrowser: Boolean? = null,
    @JsonName("restriction_ids")
    override val restrictionIds: List<RestrictionId>? = null,
    @JsonName("card_types")
    val cardTypes: List<String>? = null,
    @JsonName("tags")
    val tags: List<String>? = null,
    @JsonName("extra_params")
    private val extraParams: ExtraParamsProperties? = null,
    @JsonName("params")
    val params: Map<String, @RawValue Any>? = null,
    @JsonName("created_at")
    override val timestamp: Long = 0L
) : PayMethod {

    override val type: CashboxItemType
        get() = CashboxItemType.PAY_METHOD

    /** The prefix is fixed, so id 7 gives "pay_method-7". */
    override val uniqueId: String
        get() = "pay_method-$id"

    override val longId: Long
        get() = id

    /** The extra fields of this method, or null when it has none. */
    fun extraParams(): ExtraParamsProperties? = extraParams
}
