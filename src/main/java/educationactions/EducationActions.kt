/*
 * Function objects for the trailing education hint: closing it through the navigator, showing the
 * trade room's right panel, and mapping a tab to whether its instrument is a selected trailing
 * instrument.
 */
package educationactions

import com.quavenor.core.tabs.TabInfo
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import navigator.Navigator

/** Closes the hint through the router. */
@Suppress("UNUSED_PARAMETER")
class CloseCommand(id: Int) : (Navigator) -> ((IQFragment) -> Unit) {
    /**
     * router.close() is called now; the function it returns runs later on the fragment.
     */
    override fun invoke(router: Navigator): (IQFragment) -> Unit = router.close()
}

/** Shows the right panel once the education is recorded. */
@Suppress("UNUSED_PARAMETER")
class CompletionHandler(private val viewModel: TrailingNewEducationViewModel, id: Int) : () -> Unit {
    /**
     * postValue lets this run off the main thread; observers get true later on the main thread.
     */
    override fun invoke() = viewModel.educationRightPanelUseCase.panelVisible.postValue(true)
}

/** Whether the tab's instrument is already chosen. */
@Suppress("UNUSED_PARAMETER")
class TabFlatMapper(private val viewModel: TrailingNewEducationViewModel, id: Int) : Function<TabInfo, SingleSource<Boolean>> {
    /**
     * Only the first instrument counts; false if it is not a TrailingInstrument, not selected, or
     * the stream errors or ends empty (firstOrError's error is resumed as false).
     */
    override fun apply(tab: TabInfo): SingleSource<Boolean> =
        viewModel.instrumentRepository.observeInstrument(tab.instrumentId, tab.instrumentType).firstOrError()
            .map { it is com.quavenor.instruments.TrailingInstrument && it.selector.isSelected() }
            .onErrorResumeNext(Single.just(false))
}
