/*
 * Enumerates the user setting kinds the client handles, each carrying the request parameters used
 * to fetch, observe and write that setting.
 */
package com.quavenor.core.microservices.usersettings

import com.quavenor.core.microservices.usersettings.request.GetSettingParams

enum class UserSettingsType(val params: GetSettingParams) {
    PRIVACY_SETTINGS(GetSettingParams("privacy-settings", 1)),
    FAVORITE_ASSETS(GetSettingParams("traderoom_fav_assets", 1)),
    MARGIN_TRADING_SETTINGS(GetSettingParams("margin-trading-settings", 1)),
    CUSTOM_DEMO_BALANCE(GetSettingParams("custom_demo_balance", 1)),
    MARKETING_DATA(GetSettingParams("marketing_data", 1));

    companion object {
        /**
         * Holds all five constants, and the repository builds its initial request and its change
         * subscriptions from this list only.
         */
        val SUPPORTED_TYPES = listOf(
            PRIVACY_SETTINGS,
            FAVORITE_ASSETS,
            MARGIN_TRADING_SETTINGS,
            CUSTOM_DEMO_BALANCE,
            MARKETING_DATA
        )
    }
}
