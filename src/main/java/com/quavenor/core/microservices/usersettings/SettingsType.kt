package com.quavenor.core.microservices.usersettings

/** A user setting by its server name and version (the same settings as [UserSettingsType]). */
enum class SettingsType(val serverValue: String, val version: Int) {
    PRIVACY_SETTINGS("privacy-settings", 1),
    FAVORITE_ASSETS("traderoom_fav_assets", 1),
    MARGIN_TRADING_SETTINGS("margin-trading-settings", 1),
    CUSTOM_DEMO_BALANCE("custom_demo_balance", 1),
    MARKETING_DATA("marketing_data", 1)
}
