package trailingactions

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.tabs.TabInfo
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.functions.Predicate
import logging.Logger

/** Closes the hint: with the improved trailing flow the education is not shown. */
@Suppress("UNUSED_PARAMETER")
class TrailingCommand(id: Int) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) = fragment.close()
}

/** Logs a failed completable step of the education. */
@Suppress("UNUSED_PARAMETER")
class CompletableErrorHandler(id: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Logger.e(error)
}

/** Logs a failed single step of the education. */
@Suppress("UNUSED_PARAMETER")
class SingleErrorHandler(id: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Logger.e(error)
}

/** Passes a tab showing a trailing instrument. */
@Suppress("UNUSED_PARAMETER")
class TabPredicate(id: Int) : Predicate<TabInfo> {
    override fun test(tab: TabInfo): Boolean = tab.instrumentType == InstrumentType.TRAILING_INSTRUMENT
}
