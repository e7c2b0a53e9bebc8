package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import h6.b_2
import kotlinx.parcelize.Parcelize

/** One input of a payout method's form: its name, label, type, validation pattern and hint. */
@Parcelize
data class PayoutCashboxFieldV2(
    @b_2("name") val name: String = "",
    @b_2("title") val title: String = "",
    @b_2("type") val type: PayoutFieldType = PayoutFieldType.STRING,
    @b_2("regex") val regex: String = ".*",
    @b_2("required") val required: Boolean = true,
    @b_2("placeholder") val placeholder: String? = null,
    @b_2("max_length") val maxLength: Int? = null
) : Parcelable
