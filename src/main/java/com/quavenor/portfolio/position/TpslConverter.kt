/*
 * Holds the calculator for TP/SL conversions, switching between the native and legacy
 * implementation whenever the use-native-calc-lib feature flag emits.
 */
package com.quavenor.portfolio.position

import android.annotation.SuppressLint
import com.quavenor.core.CoreServices
import com.quavenor.core.rx.RxSchedulers
import logging.Logger
import com.quadcode.calc.Calculator
import io.reactivex.rxkotlin.subscribeBy
import qn.LegacyCalculator

@SuppressLint("CheckResult")
object TpslConverter {

    /**
     * Starts as NATIVE and stays so until the flag first emits, or for good if observing it fails.
     */
    var calculator: Calculator = Calculator.NATIVE

    /**
     * Runs on first access to the object; the subscription is never disposed, so it follows the
     * flag for the rest of the process.
     */
    init {
        CoreServices.features().observeFeatureEnabled("use-native-calc-lib")
            .observeOn(RxSchedulers.mainThread)
            .subscribeBy(
                onError = { Logger.error("Error by observing feature use-native-calc-lib", it) },
                onNext = { useNative ->
                    val original = if (useNative) Calculator.NATIVE else LegacyCalculator
                    if (this.calculator != original) {
                        this.calculator = original
                    }
                }
            )
    }
}
