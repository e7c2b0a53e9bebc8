package scancard

import com.quavenor.deposit.card.ScanViewModel
import com.quavenor.deposit.dark.menu.scan.ScanCardComponent
import com.quavenor.deposit.dark.menu.scan.ScanCardMenuDarkFragment
import javax.inject.Provider

/** Gives the scan menu's graph its screen. */
class DelegateIdProvider(private val fragment: ScanCardMenuDarkFragment) : Provider<ScanCardMenuDarkFragment> {
    override fun get(): ScanCardMenuDarkFragment = fragment
}

/** Gives the scan menu's model from [delegate] (the graph keeps one through its scoping wrapper). */
class FromPointsCalculatorUseCase(private val delegate: Provider<ScanViewModel>) : Provider<ScanViewModel> {
    override fun get(): ScanViewModel = delegate.get()
}

/** The scan menu's graph: [useCaseProvider] gives the menu's model. */
class ScanCardComponentBuilder : ScanCardComponent {
    lateinit var useCaseProvider: Provider<ScanViewModel>
}
