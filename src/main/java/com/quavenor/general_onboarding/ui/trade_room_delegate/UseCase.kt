package com.quavenor.general_onboarding.ui.trade_room_delegate

/** An onboarding the trade room may start after the welcome ("islamic": the Islamic account's). */
interface UseCase {
    suspend fun isEnabled(): Boolean
}
