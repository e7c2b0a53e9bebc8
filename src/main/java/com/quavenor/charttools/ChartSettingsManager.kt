/*
 * Declares traders' mood and volume toggles, each readable, settable and observable, plus applying
 * a chart template.
 */
package com.quavenor.charttools

import templates.ChartTemplate

interface ChartSettingsManager {

    fun isTradersMoodEnabled(): Boolean

    fun setTradersMoodEnabled(enabled: Boolean)

    fun getTradersMoodEnabledStream(): io.reactivex.Flowable<Boolean>

    fun setVolumeEnabled(shouldEnable: Boolean)

    fun isVolumeEnabled(): Boolean

    fun getVolumeEnabledStream(): io.reactivex.Flowable<Boolean>

    fun applyTemplate(template: ChartTemplate): io.reactivex.Completable

    /**
     * Calls on the companion go to ChartSettingsManagerImpl.
     */
    companion object : ChartSettingsManager by ChartSettingsManagerImpl
}
