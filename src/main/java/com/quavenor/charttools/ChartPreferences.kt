package com.quavenor.charttools

import io.reactivex.functions.Action

/**
 * The settings page's own switches, kept beside the chart's ([ChartSettingsManagerImpl.preferences]):
 * message preview (on until changed) and whether indicators go to all assets (off until changed).
 */
object ChartPreferences {

    private const val KEY_PREVIEW = "message_preview"
    private const val KEY_ALL_ASSETS = "indicators_to_all_assets"

    @JvmStatic
    fun isPreviewEnabled(): Boolean = ChartSettingsManagerImpl.preferences().getBoolean(KEY_PREVIEW, true)

    @JvmStatic
    fun setPreviewEnabled(enabled: Boolean) =
        ChartSettingsManagerImpl.preferences().edit().putBoolean(KEY_PREVIEW, enabled).apply()

    @JvmStatic
    fun isIndicatorsToAllAssets(): Boolean = ChartSettingsManagerImpl.preferences().getBoolean(KEY_ALL_ASSETS, false)

    @JvmStatic
    fun setIndicatorsToAllAssets(enabled: Boolean) =
        ChartSettingsManagerImpl.preferences().edit().putBoolean(KEY_ALL_ASSETS, enabled).apply()
}

/**
 * Stores the "indicators to all assets" switch once the indicators were copied or cleared. The int
 * stands where the compiled code passed its lambda's index.
 */
class AllAssetsToggleAction(
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Action {
    override fun run() = ChartPreferences.setIndicatorsToAllAssets(enabled)
}
