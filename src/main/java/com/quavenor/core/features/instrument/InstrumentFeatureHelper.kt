/*
 * Decides which trading instruments are enabled by combining feature flags with balance data into
 * an instruments state. The companion object is the implementation. Its single combined stream
 * recomputes the state whenever either source emits, skips repeated values, stores each value in
 * an atomic reference and is passed through toShared. Immediate checks read that stored value, so
 * they see the empty initial state until the stream has been subscribed and has emitted. The
 * per-type checks read the stored state, except blitz, which asks the features service directly.
 */
package com.quavenor.core.features.instrument

import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.configuration.instrumenttype.InstrumentTypeConfig
import com.quavenor.core.ext.toShared
import com.quavenor.core.microservices.features.response.Feature
import instruments.InstrumentsState
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

@Suppress("DEPRECATION")
interface InstrumentFeatureHelper {

    fun getInstrumentsState(): Flowable<InstrumentsState>

    fun getInstrumentsStateImmediate(): InstrumentsState

    fun getInstrumentsStateStream(): Flowable<InstrumentsState>

    fun isFeatureInstrumentEnabled(instrumentType: InstrumentType): Boolean

    fun isInstrumentEnabled(instrumentType: InstrumentType): Boolean

    companion object : InstrumentFeatureHelper {
        /**
         * Starts empty, so immediate reads before the first emission report no instruments.
         */
        val instrumentsState: AtomicReference<InstrumentsState> = AtomicReference(InstrumentsState(emptyList()))

        /**
         * Emits only after both features and balance have emitted at least once; the lambda's
         * first argument is the feature map and its second is the balance data.
         */
        val sharedInstrumentsStream = Flowable.combineLatest(
            CoreServices.core()
                .observeFeatures(),
            BalanceMediator.instance
                .observeBalance(),
            BiFunction<Map<String, Feature>, BalanceData, InstrumentsState> { balanceId, info ->
                info.getInstruments(balanceId)
            }
        )
            .distinctUntilChanged()
            .doOnNext(Consumer(instrumentsState::set))
            .toShared()

        override fun getInstrumentsState(): Flowable<InstrumentsState> = sharedInstrumentsStream
        override fun getInstrumentsStateStream(): Flowable<InstrumentsState> = sharedInstrumentsStream
        override fun getInstrumentsStateImmediate(): InstrumentsState = instrumentsState.get()

        /** The current instruments state, asked per type with `isAvailable`. */
        fun typeChecker(): InstrumentsState = getInstrumentsStateImmediate()

        override fun isFeatureInstrumentEnabled(instrumentType: InstrumentType): Boolean {
            Config.getInstance().isDebug()
            // A type with no feature name counts as disabled; any status other than the exact
            // string "disabled" counts as enabled.
            return getFeatureName(instrumentType)?.let { CoreServices.core().getFeatureStatus(it) != "disabled" } ?: false
        }

        override fun isInstrumentEnabled(instrumentType: InstrumentType): Boolean {
            return getInstrumentsStateImmediate().isEnabled(instrumentType)
        }

        fun getFeatureName(instrumentType: InstrumentType): String? {
            return InstrumentTypeConfig.Registry.of(instrumentType).featureName
        }

        fun isBinaryInstrumentEnabled(): Boolean = isInstrumentEnabled(InstrumentType.BINARY_INSTRUMENT)
        /**
         * Unlike its neighbours, checks the feature flag instead of the stored instruments state.
         */
        fun isBlitzInstrumentEnabled(): Boolean = CoreServices.core().isFeatureEnabled("blitz-option")
        fun isDigitalInstrumentEnabled(): Boolean = isInstrumentEnabled(InstrumentType.DIGITAL_INSTRUMENT)
        fun isFxOptionEnabled(): Boolean = isInstrumentEnabled(InstrumentType.FX_INSTRUMENT)
        fun isMarginForexInstrumentEnabled(): Boolean = isInstrumentEnabled(InstrumentType.MARGIN_FOREX_INSTRUMENT)
        fun isMarginCfdInstrumentEnabled(): Boolean = isInstrumentEnabled(InstrumentType.MARGIN_CFD_INSTRUMENT)
        fun isMarginCryptoInstrumentEnabled(): Boolean = isInstrumentEnabled(InstrumentType.MARGIN_CRYPTO_INSTRUMENT)
    }
}
