package selectionactions

import com.quavenor.core.emptyNavigation
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instruments.TrailingInstrument
import io.reactivex.functions.Predicate
import navigator.Navigator

/** After the highlight no screen change follows. */
@Suppress("UNUSED_PARAMETER")
class HighlightCommand(id: Int) : (Navigator) -> ((IQFragment) -> Unit) {
    override fun invoke(router: Navigator): (IQFragment) -> Unit = emptyNavigation
}

/** Passes a trailing instrument the trader has chosen. */
@Suppress("UNUSED_PARAMETER")
class InstrumentPredicate(id: Int) : Predicate<TrailingInstrument> {
    override fun test(instrument: TrailingInstrument): Boolean = instrument.selector.isSelected()
}
