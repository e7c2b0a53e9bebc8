package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.common.base.Optional
import com.quavenor.charttools.IndicatorsLibraryManager
import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator
import com.quavenor.charttools.model.indicator.MetaIndicator
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import listitems.IndicatorCategoryItem
import unnamed.IndicatorGroupItem
import unnamed.IndicatorItem
import unnamed.IndicatorListItem

/**
 * The chart tools panel's indicators: one page per category of the indicator library, and a search
 * page ([searchItem]) listing the indicators whose name holds [searchConstraint], grouped under their
 * categories' rows. Each page keeps at most one selected indicator ([selections]).
 */
class ChartToolsViewModel : ToolsViewModel() {

    /** The selected [item] of page [category]. */
    data class Selection(val item: IndicatorItem, val category: IndicatorCategoryItem)

    /** The search page: all categories. */
    val searchItem = IndicatorCategoryItem(null, "")

    /** Whether the search page is shown instead of the categories. */
    val searchActive = MutableLiveData(false)

    /** The search text. */
    val searchConstraint: BehaviorProcessor<CharSequence> = BehaviorProcessor.createDefault("")

    /** Indicators whose row action was tapped. */
    val actions: PublishProcessor<IndicatorItem> = PublishProcessor.create()

    private val pageSelections = HashMap<IndicatorCategoryItem, BehaviorProcessor<Optional<Selection>>>()

    /** The selection of each page shown so far. */
    val selections: Map<IndicatorCategoryItem, BehaviorProcessor<Optional<Selection>>> get() = pageSelections

    private val pages = HashMap<IndicatorCategoryItem, LiveData<List<IndicatorListItem>>>()

    private val library = IndicatorsLibraryManager.observeLibrary().map { it.indicators }

    /** The library's categories, in order of first appearance. */
    val indicatorsData: LiveData<List<IndicatorCategoryItem>> = LiveDataReactiveStreams.fromPublisher(
        library.map { indicators ->
            indicators.flatMap { it.categories }.distinct().map { IndicatorCategoryItem(it, it.name) }
        }.onErrorReturnItem(emptyList())
    )

    /** The rows of page [item]; the same LiveData for the same page. */
    fun categoryItems(item: IndicatorCategoryItem): LiveData<List<IndicatorListItem>> = pages.getOrPut(item) {
        val selection = pageSelections.getOrPut(item) { BehaviorProcessor.createDefault(Optional.absent()) }
        LiveDataReactiveStreams.fromPublisher(
            Flowable.combineLatest(library, searchConstraint, selection) { indicators, constraint, selected ->
                rows(item, indicators, constraint, selected.orNull())
            }.onErrorReturnItem(emptyList())
        )
    }

    fun applyAction(item: IndicatorItem) = actions.onNext(item)

    /** Where the scripts page sends its screens to open (a new script, or a script's editor). */
    val router = ScriptsRouter()

    /** User scripts to export to storage. */
    val scriptExports: PublishProcessor<AdditionalScriptedIndicator> = PublishProcessor.create()

    fun exportScript(script: AdditionalScriptedIndicator) = scriptExports.onNext(script)

    private fun rows(
        page: IndicatorCategoryItem,
        indicators: List<MetaIndicator>,
        constraint: CharSequence,
        selected: Selection?
    ): List<IndicatorListItem> {
        fun row(indicator: MetaIndicator) = IndicatorItem(indicator)
        val category = page.category
        if (category != null) {
            return indicators.filter { category in it.categories }.map(::row)
        }
        val found = indicators.filter { it.name.contains(constraint, ignoreCase = true) }
        return found.flatMap { it.categories }.distinct().flatMap { c ->
            listOf<IndicatorListItem>(IndicatorGroupItem(c)) + found.filter { c in it.categories }.map(::row)
        } + found.filter { it.categories.isEmpty() }.map(::row)
    }
}
