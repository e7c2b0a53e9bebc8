/*
 * Holds three KeepOpenPosition preview lambdas, each made once by composableLambdaInstance under a
 * fixed key with tracked set to false, and reused on every read. Each one gives KeepOpenPosition a
 * stub KeepPositionOpenState whose getters return fresh MutableStateFlows with constant values.
 * Each also passes callbacks that return Unit, an empty stop-out click handler and a content slot
 * that draws nothing. The variants differ only in the checked flag, the stop-out text and whether
 * 12.dp padding is applied, giving an unchecked layout, a checked layout with a price and an
 * unpadded layout.
 */
package com.quavenor.tpsl.isolated.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quavenor.tpsl.analytics.KpoTpslChangeSource
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.isolated.keeppositionopen.KeepPositionOpenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import levels.StopLossState

/**
 * Compose lambdas of KeepOpenPosition.kt held as singletons.
 */
object ComposableSingletons {

    /**
     * Groups the lambdas so each is built when this object is first accessed and the same instance
     * is handed out afterwards.
     */
    object KeepOpenPositionKt {

        /**
         * Unchecked variant with padding and no stop-out price.
         */
        val keepOpenSwitcherLambda: ComposableLambda = composableLambdaInstance(
            key = -1503519477,
            tracked = false,
            block = @Composable {
                // Padding of 12.dp on all sides is what separates this variant from the unpadded
                // one at the end.
                KeepOpenPosition(
                    modifier = Modifier.padding(12.dp),
                    keepPositionOpenState = object : KeepPositionOpenState {
                        // Each call builds a new flow, so nothing written to one would reach a
                        // later caller; the value stays true for every read.
                        override fun isVisible(): StateFlow<Boolean> =
                            MutableStateFlow(true)

                        override fun isEnabled(): StateFlow<Boolean> =
                            MutableStateFlow(true)

                        // false makes this the unchecked layout, which pairs with the empty amount
                        // text below.
                        override fun isChecked(): StateFlow<Boolean> =
                            MutableStateFlow(false)

                        // Empty text, so no stop-out price is shown.
                        override fun getAmountText(): StateFlow<String> =
                            MutableStateFlow("")

                        override fun onCheckedChanged(checked: Boolean, source: KpoTpslChangeSource) =
                            TODO("Not yet implemented")

                        override fun setup(
                            params: TpslParams,
                            state: StopLossState,
                            coroutineScope: CoroutineScope
                        ) =
                            TODO("Not yet implemented")

                    },
                    callbacks = object : KeepOpenPositionCallbacks {
                        // Returns Unit, so toggling the switch in the preview changes nothing in
                        // the stub state, which keeps reporting the same checked value.
                        override fun OnChange(kpoChangeSource: KpoTpslChangeSource, keppOpen: Boolean) =
                            Unit

                        // Legacy migration info is accepted and dropped.
                        override fun OnMigrateLegacy(info: LegacyMigrationInfo) =
                            Unit
                    }, onStopOutClick = { },
                    content = { visible: Boolean, stopOutPrice: String, switch: () -> Unit ->

                    }
                )
            }
        )

        /**
         * Checked variant whose stop-out text is "123".
         */
        val keepOpenStopOutLambda: ComposableLambda = composableLambdaInstance(
            key = -1676949919,
            tracked = false,
            block = @Composable {
                // Same stub as the first variant except for isChecked and the amount text.
                KeepOpenPosition(
                    modifier = Modifier.padding(12.dp),
                    keepPositionOpenState = object : KeepPositionOpenState {
                        override fun isVisible(): StateFlow<Boolean> =
                            MutableStateFlow(true)

                        override fun isEnabled(): StateFlow<Boolean> =
                            MutableStateFlow(true)

                        // true pairs with the non-empty amount text, giving the checked layout
                        // with a stop-out price.
                        override fun isChecked(): StateFlow<Boolean> =
                            MutableStateFlow(true)

                        // A collector sees "123".
                        override fun getAmountText(): StateFlow<String> =
                            MutableStateFlow("123")

                        override fun onCheckedChanged(checked: Boolean, source: KpoTpslChangeSource) =
                            TODO("Not yet implemented")

                        override fun setup(
                            params: TpslParams,
                            state: StopLossState,
                            coroutineScope: CoroutineScope
                        ) =
                            TODO("Not yet implemented")

                    },
                    callbacks = object : KeepOpenPositionCallbacks {
                        // No-op, so the checked flag stays true however often the switch is
                        // toggled.
                        override fun OnChange(kpoChangeSource: KpoTpslChangeSource, keppOpen: Boolean) =
                            Unit

                        override fun OnMigrateLegacy(info: LegacyMigrationInfo) =
                            Unit
                    }, onStopOutClick = { },
                    content = { visible: Boolean, stopOutPrice: String, switch: () -> Unit ->

                    }
                )
            }
        )

        /**
         * Unpadded variant: no modifier is passed, so KeepOpenPosition's default modifier is used;
         * otherwise it matches the first variant.
         */
        val keepOpenPreviewLambda: ComposableLambda = composableLambdaInstance(
            key = -145599435,
            tracked = false,
            block = @Composable {
                KeepOpenPosition(
                    keepPositionOpenState = object : KeepPositionOpenState {
                        // Visible and enabled, like the other two variants.
                        override fun isVisible(): StateFlow<Boolean> =
                            MutableStateFlow(true)

                        override fun isEnabled(): StateFlow<Boolean> =
                            MutableStateFlow(true)

                        // Unchecked, so this variant shows the same state as the first one without
                        // its padding.
                        override fun isChecked(): StateFlow<Boolean> =
                            MutableStateFlow(false)

                        // Empty, matching the unchecked state, so no stop-out price is
                        // shown.
                        override fun getAmountText(): StateFlow<String> =
                            MutableStateFlow("")

                        override fun onCheckedChanged(checked: Boolean, source: KpoTpslChangeSource) =
                            TODO("Not yet implemented")

                        override fun setup(
                            params: TpslParams,
                            state: StopLossState,
                            coroutineScope: CoroutineScope
                        ) =
                            TODO("Not yet implemented")

                    },
                    callbacks = object : KeepOpenPositionCallbacks {
                        // Does nothing, so the preview never leaves its unchecked state.
                        override fun OnChange(kpoChangeSource: KpoTpslChangeSource, keppOpen: Boolean) =
                            Unit

                        override fun OnMigrateLegacy(info: LegacyMigrationInfo) =
                            Unit
                    }, onStopOutClick = { },
                    content = { visible: Boolean, stopOutPrice: String, switch: () -> Unit ->

                    }
                )
            }
        )
    }
}
