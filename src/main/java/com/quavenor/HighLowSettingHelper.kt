/*
 * Keeps a chart window's high/low display in step with the stored setting: each emitted value is
 * applied on the UI scheduler, and stream errors are logged as warnings, not rethrown.
 */
package com.quavenor

import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.manager.SettingsManager
import com.quavenor.core.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger

class HighLowSettingHelper(@JvmField val chartWindow: ChartWindow) {
    @JvmField
    val tag = HighLowSettingHelper::class.java.name
    @JvmField
    val disposables = CompositeDisposable()

    fun observe() {
        disposables.add(SettingsManager.highLowVisible.observeOn(RxSchedulers.ui)
            .subscribe({ chartWindow.tabSetHighLowVisible(it) }, {
                Logger.warn(tag, "error observing HighLow chart setting", null)
            }))
    }
}
