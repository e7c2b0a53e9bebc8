/*
 * Describes the title, icon, description and color resources shown for one two-factor verification
 * method, and picks the resource set that matches a given method.
 */
package com.quavenor.security.twofactor.multi

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quavenor.core.microservices.auth.response.VerifyMethod
import e70.PushMultiTwoFactorResource
import x40.DefaultMultiTwoFactorResource
import x40.EmailMultiTwoFactorResource
import x40.SmsMultiTwoFactorResource

interface MultiTwoFactorResource {

    @get:StringRes
    val titleRes: Int

    @get:DrawableRes
    val iconRes: Int

    @get:StringRes
    val descriptionRes: Int

    @get:ColorRes
    val colorRes: Int

    companion object {
        /**
         * PUSH ignores isConfirmed, while SMS and EMAIL receive it; any other VerifyMethod value
         * falls back to the default resource set.
         */
        fun get(type: VerifyMethod, isConfirmed: Boolean): MultiTwoFactorResource = when (type) {
            VerifyMethod.PUSH -> PushMultiTwoFactorResource()
            VerifyMethod.SMS -> SmsMultiTwoFactorResource(isConfirmed)
            VerifyMethod.EMAIL -> EmailMultiTwoFactorResource(isConfirmed)
            else -> DefaultMultiTwoFactorResource()
        }
    }
}
