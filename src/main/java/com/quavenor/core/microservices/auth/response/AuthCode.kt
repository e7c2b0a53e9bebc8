/*
 * Lists the result codes the app tells apart in auth answers. LoginResponseV2 reads its code field
 * into this enum and uses UNKNOWN as that field's default.
 */
package com.quavenor.core.microservices.auth.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/**
 * Result code of an auth-service answer (login, registration, verification...). [value] is the
 * code as the server sends it; a code the app does not know reads as UNKNOWN.
 */
enum class AuthCode(val value: String) {
    @SerializedName("success") SUCCESS("success"),
    @SerializedName("verify") VERIFY("verify"),
    @SerializedName("bad_token") BAD_TOKEN("bad_token"),
    @SerializedName("token_expired") TOKEN_EXPIRED("token_expired"),
    @SerializedName("requests_limit_exceeded") REQUESTS_LIMIT_EXCEEDED("requests_limit_exceeded"),
    @SerializedName("not_registered") NOT_REGISTERED("not_registered"),
    @SerializedName("verification_needed") VERIFICATION_NEEDED("verification_needed"),
    @SerializedName("invalid_credentials") INVALID_CREDENTIALS("invalid_credentials"),
    @SerializedName("duplicate_email") DUPLICATE_EMAIL("duplicate_email"),
    @SerializedName("duplicate_phone") DUPLICATE_PHONE("duplicate_phone"),
    @SerializedName("duplicate_social_account") DUPLICATE_SOCIAL_ACCOUNT("duplicate_social_account"),
    @SerializedName("password_too_short") PASSWORD_TOO_SHORT("password_too_short"),
    @SerializedName("invalid_identifier") INVALID_IDENTIFIER("invalid_identifier"),
    @SerializedName("invalid_email") INVALID_EMAIL("invalid_email"),
    @SerializedName("invalid_phone") INVALID_PHONE("invalid_phone"),
    @SerializedName("invalid_code") INVALID_CODE("invalid_code"),

    @DefaultEnumValue
    UNKNOWN("unknown")
}
