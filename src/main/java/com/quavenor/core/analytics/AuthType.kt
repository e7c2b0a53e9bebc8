package com.quavenor.core.analytics

import com.quavenor.core.microservices.core.register.SocialTypeId

/** How the user signed in, as analytics and the stored preferences name it. */
enum class AuthType {
    EMAIL,
    PHONE,
    FACEBOOK,
    GOOGLE,
    OTHER_SOCIAL;

    companion object {
        @JvmStatic
        fun fromSocialType(type: SocialTypeId): AuthType = when (type.name) {
            "FACEBOOK" -> FACEBOOK
            "GOOGLE" -> GOOGLE
            else -> OTHER_SOCIAL
        }
    }
}
