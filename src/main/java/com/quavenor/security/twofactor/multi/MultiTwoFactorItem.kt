/*
 * Adapter row model for one two-factor verification method, holding its state and the display
 * resource picked from its type and confirmation.
 */
package com.quavenor.security.twofactor.multi

import com.quavenor.R
import com.quavenor.core.microservices.auth.response.TwoFactorMethod
import com.quavenor.core.microservices.auth.response.VerifyMethod
import unnamed.BaseAdapterItem

data class MultiTwoFactorItem(
    val type: VerifyMethod,
    val isEnabled: Boolean,
    val isConfirmed: Boolean,
    val value: String
) : BaseAdapterItem() {

    constructor(method: TwoFactorMethod, isConfirmed: Boolean, value: String) :
        this(method.name, method.enabled, isConfirmed, value)

    val resource: MultiTwoFactorResource = MultiTwoFactorResource.get(type, isConfirmed)

    override val layoutId: Int = R.layout.item_two_factory
    /**
     * The id depends only on the method type, so two items of the same type share an id.
     */
    override val id: String = "item:$type"
}
