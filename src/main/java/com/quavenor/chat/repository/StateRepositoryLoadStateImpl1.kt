/*
 * Builds a ChatState from the ban status, the user's trading volume and the required volumes,
 * using only the first required volume's amount.
 */
package com.quavenor.chat.repository

import com.quavenor.chat.ChatState
import extensions.orZero
import com.quavenor.core.microservices.chat.response.BanStatus
import com.quavenor.core.microservices.chat.response.RequiredTradingVolume

internal class StateRepositoryLoadStateImpl1 :
    (Map<String, BanStatus>, Double, List<RequiredTradingVolume>) -> ChatState {

    override fun invoke(
        banStatus: Map<String, BanStatus>,
        userTradingVolume: Double,
        requiredTradingVolume: List<RequiredTradingVolume>
    ) = ChatState(
        banStatus,
        userTradingVolume,
        requiredTradingVolume.firstOrNull()?.amount.orZero()
    )

}
