/*
 * Maps each authentication request kind to the verification type its confirmation step uses.
 * Because the class is sealed, adding a subclass breaks this exhaustive when until that subclass
 * is handled.
 */
package com.quavenor.core.manager.model

import android.os.Parcelable
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.microservices.auth.response.VerifyType

sealed class AuthInfo : Parcelable {
    fun resolveVerifyType(method: VerifyMethod): VerifyType = when (this) {
        is LoginAuthInfo, is CheckSocialAuthInfo -> VerifyType.TWO_FA
        is RegisterAuthInfo, is SocialAuthInfo, is TrialAuthInfo,
        is EndTrialAuthInfo, is EndTrialBySocialAuthInfo -> {
            // EMAIL yields EMAIL and SMS yields PHONE; any other method throws
            // IllegalStateException.
            when (method) {
                VerifyMethod.EMAIL -> VerifyType.EMAIL
                VerifyMethod.SMS -> VerifyType.PHONE
                else -> error("Unexpected type: $method")
            }
        }
        is RecoveryAuthInfo, is ChangePasswordAuthInfo -> VerifyType.RECOVER
    }
}
