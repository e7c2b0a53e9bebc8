package com.quavenor.charttools

import android.content.Context
import android.content.SharedPreferences
import com.quavenor.core.CoreServices
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import templates.ChartTemplate

/**
 * The chart's traders'-mood and volume switches, kept in the app's "chart_settings" preferences
 * (traders' mood on and volume off until changed). Each stream gives the current value, then every change. Applying a
 * template sets the switches its chart settings name and leaves the others.
 */
object ChartSettingsManagerImpl : ChartSettingsManager {

    private const val KEY_TRADERS_MOOD = "traders_mood"
    private const val KEY_VOLUME = "volume"

    /** Where the switches are stored; the app's preferences unless set otherwise. */
    @Volatile
    @JvmStatic
    var preferences: () -> SharedPreferences = {
        CoreServices.getContext().getSharedPreferences("chart_settings", Context.MODE_PRIVATE)
    }

    private val tradersMood by lazy { BehaviorProcessor.createDefault(preferences().getBoolean(KEY_TRADERS_MOOD, true)) }
    private val volume by lazy { BehaviorProcessor.createDefault(preferences().getBoolean(KEY_VOLUME, false)) }

    private fun set(processor: BehaviorProcessor<Boolean>, key: String, value: Boolean) {
        preferences().edit().putBoolean(key, value).apply()
        if (processor.value != value) processor.onNext(value)
    }

    override fun isTradersMoodEnabled(): Boolean = tradersMood.value!!

    override fun setTradersMoodEnabled(enabled: Boolean) = set(tradersMood, KEY_TRADERS_MOOD, enabled)

    override fun getTradersMoodEnabledStream(): Flowable<Boolean> = tradersMood.onBackpressureLatest()

    override fun setVolumeEnabled(shouldEnable: Boolean) = set(volume, KEY_VOLUME, shouldEnable)

    override fun isVolumeEnabled(): Boolean = volume.value!!

    override fun getVolumeEnabledStream(): Flowable<Boolean> = volume.onBackpressureLatest()

    override fun applyTemplate(template: ChartTemplate): Completable = Completable.fromAction {
        template.config?.tradersMood?.let(::setTradersMoodEnabled)
        template.config?.volume?.let(::setVolumeEnabled)
    }
}
