package com.quavenor.core

import com.quavenor.core.manager.TimeManager

/** The core's clock (the server time). */
fun getTimeProvider(): TimeManager = Core.instance.timeManager()

/** The server's event streams. */
fun eventBus() = CoreServices.getEventBus()

/** The server's feature toggles. */
fun features() = CoreServices.features()

private const val MARGIN_POPUP_SHOWN = "margin_trading_disabled_popup_shown"

/** Whether the margin-trading-disabled popup was shown before. */
fun isMarginPopupShown(): io.reactivex.Single<Boolean> =
    io.reactivex.Single.fromCallable { com.quavenor.core.data.prefs.AppPrefs.prefs.getBoolean(MARGIN_POPUP_SHOWN, false) }

/** Marks the margin-trading-disabled popup as shown. */
fun setMarginPopupShown(): io.reactivex.Single<Boolean> =
    io.reactivex.Single.fromCallable { com.quavenor.core.data.prefs.AppPrefs.prefs.putBoolean(MARGIN_POPUP_SHOWN, true); true }
