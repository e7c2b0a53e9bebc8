package com.quavenor.settings

import javax.inject.Provider
import settingsdata.SectionListBuilder

/** The layout of the trading settings screen: which settings (by id) each section holds. */
class SettingsSectionsFactory : Provider<Map<Section, List<String>>> {
    override fun get(): Map<Section, List<String>> = LAYOUT

    companion object {
        val LAYOUT: Map<Section, List<String>> = linkedMapOf(
            Section.TRADE_ROOM to listOf(
                "trade_room_expiration_panel", "trade_room_trade_mood", "trade_room_small_deals",
                "trade_room_sounds", "trade_room_hide_balance", "trade_room_horizontal_layout"
            ),
            Section.PURCHASE to listOf(
                "purchase_options_buy_one_click", "purchase_rollover_one_click", "purchase_margin_buy_one_click",
                "purchase_sell_with_confirmation", "fx_next_expiration_popup"
            ),
            Section.CHART to listOf("chart_high_low", "chart_investment_amount"),
            Section.MARGIN to listOf("margin_trading_mode", "margin_kpo")
        )

        /** Fills [builder] with the sections of [LAYOUT]. */
        fun fill(builder: SectionListBuilder) {
            LAYOUT.forEach { (section, ids) -> builder.section(section, ids) }
        }
    }
}
