/*
 * Adapters that let reactive chains drive the trailing-option education view model. One reacts to
 * a chosen trailing instrument; the other turns an instrument into the completable that applies a
 * fixed selection state to it.
 */
package instrumentsdeps

import com.quavenor.instruments.Instrument
import com.quavenor.instruments.TrailingInstrument
import com.quavenor.instruments.dir.TrailingSelectionState
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel.Step
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/** A chosen trailing option moves the education to its second step. */
@Suppress("UNUSED_PARAMETER")
class InstrumentObserver(private val viewModel: TrailingNewEducationViewModel, id: Int) : (TrailingInstrument) -> Unit {
    override fun invoke(instrument: TrailingInstrument) {
        // The instrument is never read, so any arrival offers STEP2.
        viewModel.stepProcessor.offer(Step.STEP2)
    }
}

/** Applies [state] to the instrument. */
@Suppress("UNUSED_PARAMETER")
class SelectionStateApplier(
    id: Int,
    private val viewModel: TrailingNewEducationViewModel,
    private val state: TrailingSelectionState
) : Function<Instrument, CompletableSource> {
    /**
     * This uses the incoming instrument's own id and type, not the constructor's id.
     */
    override fun apply(instrument: Instrument): CompletableSource =
        viewModel.instrumentManager.changeSelectionState(instrument.id, instrument.type, state)
}
