package com.quavenor.core.manager.model

import android.os.Parcelable
import com.quavenor.core.microservices.auth.response.VerifyMethod
import kotlinx.parcelize.Parcelize

/**
 * A verification the server asked for during an auth attempt: the attempt itself, how the code
 * was sent (and to whom), the server's token for it, the code the user typed once known, and how
 * long the code stays valid.
 */
@Parcelize
data class VerifyInfo(
    val authInfo: AuthInfo,
    val method: VerifyMethod,
    val token: String?,
    val receiver: String?,
    val message: String?,
    val code: String?,
    val timeout: Long?
) : Parcelable
