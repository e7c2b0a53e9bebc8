/*
 * Holds a header row for the method list, with resource ids for the title, hint and subtitle.
 */
package com.quavenor.deposit.methods

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethodTag
import kotlinx.parcelize.Parcelize

@Parcelize
data class MethodTitleAdapterItem(
    @StringRes val titleResId: Int,
    val isHintVisible: Boolean,
    @StringRes val hintTextResId: Int?,
    @DrawableRes val hintDrawableResId: Int,
    @StringRes val subtitle: Int?,
    val tag: PaymentMethodTag
) : BaseMethodAdapterItem {
    /**
     * The id is the resolved title text, so two headers with the same title string share an id.
     */
    override val id: String
        get() = CoreServices.getString(titleResId)

    override val viewType: Int
        get() = BaseMethodAdapterItem.TYPE_TITLE
}
