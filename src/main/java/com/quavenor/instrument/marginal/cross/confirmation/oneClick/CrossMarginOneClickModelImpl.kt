/*
 * Exposes the margin one-click buy setting as a OneClickModel. Reads go through a Compose State of
 * the setting, built with a false default, and switching writes straight back through the
 * settings.
 */
package com.quavenor.instrument.marginal.cross.confirmation.oneClick

import androidx.compose.runtime.State
import di.DisposableHolder
import ef.OneClickSettings
import lt.OneClickModel

class CrossMarginOneClickModelImpl(
    private val settings: OneClickSettings,
    private val disposableUseCase: DisposableHolder
) : OneClickModel, DisposableHolder by disposableUseCase {

    private val oneClickState: State<Boolean> = settings.buyOneClickMarginal().state(false)
    override val onOneClickSwitch: (Boolean) -> Unit = settings::setBuyOneClickMarginal
    override val isOneClickEnabled: Boolean
        get() = oneClickState.value
}
