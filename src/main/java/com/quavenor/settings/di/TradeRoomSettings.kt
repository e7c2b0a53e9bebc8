/*
 * Declares the trade-room switches as SettingFactory subclasses; each get builds a new
 * SwitchSetting over the shared SettingsStore under a fixed id. State lives in the store's per-id
 * flag flow, not in these objects. Only the small-deals switch passes an availability flow, so the
 * others use SwitchSetting's default and are always shown.
 */
package com.quavenor.settings.di

import com.quavenor.R
import com.quavenor.settings.Setting
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** Trade room: the expiration panel. */
class ExpirationPanelSetting(
    private val store: SettingsStore,
    private val balance: PagerPageLambda.BalanceSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    /**
     * On by default. The id is also the Preferences key and the analytics event suffix, so
     * switching it off tracks "settings_trade_room_expiration_panel" with 0.0.
     */
    override fun get(): Setting = SwitchSetting(store, "trade_room_expiration_panel", R.string.settings_expiration_panel, true, analytics)
}

/** Trade room: traders' mood. */
class TradeMoodSetting(
    private val store: SettingsStore,
    private val balance: PagerPageLambda.BalanceSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    /**
     * On by default and always shown, since no availability flow is passed.
     */
    override fun get(): Setting = SwitchSetting(store, "trade_room_trade_mood", R.string.settings_trade_mood, true, analytics)
}

/** Trade room: small deals of other traders; there only while the user has expiring deals (options). */
class SmallDealsSetting(
    private val store: SettingsStore,
    private val balance: PagerPageLambda.BalanceSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val hideBalance: PagerPageLambda.HideBalanceSource,
    private val scope: Provider<CoroutineScope>,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    /**
     * SmallDealExpirableFlow turns the expiration filters into this switch's isAvailable flow;
     * ExpirationSource emits one filter holding every InstrumentType.
     */
    override fun get(): Setting = SwitchSetting(
        store, "trade_room_small_deals", R.string.settings_small_deals, true, analytics,
        SmallDealExpirableFlow(expiration.get())
    )
}

/** Trade room: sounds. */
class SoundsSetting(
    private val store: SettingsStore,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory,
    private val kind: Int
) : SettingFactory() {
    /**
     * On by default and always shown; a new SwitchSetting on each get still reads the same store
     * flag for "trade_room_sounds".
     */
    override fun get(): Setting = SwitchSetting(store, "trade_room_sounds", R.string.settings_sounds, true, analytics)
}

/** Trade room: hide the balance. */
class HideBalanceSetting(
    private val store: SettingsStore,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    /**
     * The only trade-room switch that is off by default, so the balance shows until the user turns
     * this on.
     */
    override fun get(): Setting = SwitchSetting(store, "trade_room_hide_balance", R.string.settings_hide_balance, false, analytics)
}

/** Trade room: the horizontal layout. */
class OtcFilterRepository(
    private val store: SettingsStore,
    private val margin: PagerPageLambda.MarginSource,
    private val horizontal: PagerPageLambda.HorizontalSource,
    private val balance: PagerPageLambda.BalanceSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val scope: Provider<CoroutineScope>,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    /**
     * On by default and always shown; changing the id would make the stored choice read back as
     * the default.
     */
    override fun get(): Setting = SwitchSetting(store, "trade_room_horizontal_layout", R.string.settings_horizontal_layout, true, analytics)
}
