package completions

import com.quavenor.instruments.Instrument
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/** Records that the trailing education was shown, once the first instrument is there. */
@Suppress("UNUSED_PARAMETER")
class InstrumentCompletion(private val viewModel: TrailingNewEducationViewModel, id: Int) : Function<Instrument, CompletableSource> {
    override fun apply(instrument: Instrument): CompletableSource = Completable.fromAction {
        viewModel.prefsProvider.get().preferences.put("IS_SHOWED_TRAILING_OPTION_EDUCATION", true)
    }
}
