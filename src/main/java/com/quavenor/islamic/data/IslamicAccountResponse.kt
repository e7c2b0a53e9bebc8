package com.quavenor.islamic.data

import android.os.Parcelable
import com.quavenor.core.util.ApiResponse
import kotlinx.parcelize.Parcelize
import h6.b_2

/**
 * @param userId        ID of user.
 * @param status        State of islamic status.
 */
@ApiResponse
@Parcelize
data class IslamicAccountResponse(
    @b_2("user_id")
    val userId: Long = -1,
    @b_2("status")
    val status: IslamicAccountStatus = IslamicAccountStatus.UNAVAILABLE,
    @b_2("hidden")
    val hidden: List<IslamicAccountHidden> = emptyList(),
    @b_2("commission")
    val commission: Long? = -1,
) : Parcelable
