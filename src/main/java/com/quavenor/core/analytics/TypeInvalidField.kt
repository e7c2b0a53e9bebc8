package com.quavenor.core.analytics

/**
 * The first field a registration form found missing or wrong when the user tapped the button
 * (logged with the registration attempt); [SUCCESS] when every field passed.
 */
enum class TypeInvalidField {
    SUCCESS,
    NO_COUNTRY,
    NO_TERMS,
    NO_CAPTCHA,
    NO_EMAIL,
    NO_PASSWORD,
    NO_MARKETING_PHONE,
}
