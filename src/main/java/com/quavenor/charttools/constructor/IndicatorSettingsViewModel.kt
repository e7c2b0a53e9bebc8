/*
 * Drives the indicator settings form. In init it loads the Constructor for the input meta on a
 * background scheduler, turns it into ConstructorInput rows and publishes them with the title. For
 * a Figure meta it first gives every InputHost row the array of possible hosts. Edits arrive
 * through replaceInput and restore, which swap the whole list and recompute hasUnfilledInputs and
 * canApply. buildIndicator then reads the current rows into a ChartIndicator, and the alias
 * properties expose the same LiveData under the names the overlay and option sheet use.
 */
package com.quavenor.charttools.constructor

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.google.gson.JsonObject
import com.quavenor.charttools.IndicatorConstructors
import com.quavenor.charttools.TabIndicatorsRepository
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.Figure
import com.quavenor.charttools.model.indicator.constructor.Constructor
import com.quavenor.charttools.model.indicator.constructor.InputItem
import di.AppSchedulers
import inputfields.ConstructorInput
import inputfields.LoadingInput
import inputfields.ValueInput
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import items.IndicatorHost
import livedata.LiveEvent
import livedata.LiveValue
import unnamed.ClassNames
import viewmodel.BaseViewModel

class IndicatorSettingsViewModel(
    val inputData: IndicatorSettingsInputData
) : BaseViewModel(0) {

    /**
     * Set to the loaded constructor once the load succeeds; until then it stays EMPTY.
     */
    private var indicatorConstructor: Constructor = Constructor.EMPTY

    private val _title = LiveValue("")
    val title: LiveData<String> = _title

    private val _inputs = LiveValue<List<ConstructorInput>>(listOf())
    val inputs: LiveData<List<ConstructorInput>> = _inputs

    private val _hasUnfilledInputs = LiveValue(false)
    val hasUnfilledInputs: LiveData<Boolean> = _hasUnfilledInputs

    private val _canApply = LiveValue(true)
    val canApply: LiveData<Boolean> = _canApply

    private val _isLoading = LiveValue(false)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Public and writable so the host bottom sheet can clear it on dismiss, unlike the read-only
     * LiveData fields.
     */
    val isSheetShown = LiveValue(false)
    val sheetShown: LiveData<Boolean> = isSheetShown

    /** The option sheet's name for [isSheetShown]. */
    val isLoadingState: LiveValue<Boolean> get() = isSheetShown

    val closeEvent = LiveEvent<Unit>()

    /** The form's inputs as the overlay follows them (a lone loading row while they load). */
    val state: LiveData<List<ConstructorInput>> get() = inputs

    /** Whether some input differs from its default, so Restore has something to do. */
    val restoreState: LiveData<Boolean> = inputs.map { list ->
        list.any { it is ValueInput && it.currentInputItem().value != it.defaultValue }
    }

    /** Whether Apply is on ([canApply]). */
    val applyState: LiveData<Boolean> get() = canApply

    /** Asks the overlay to close ([closeEvent]). */
    val callbackEvent: LiveEvent<Unit> get() = closeEvent

    /** The indicator that was applied; the overlay closes on it. */
    val dispatchEvent = LiveEvent<ChartIndicator>()

    private val indicatorParams: JsonObject?

    init {
        val imeta = this.inputData.meta
        this.indicatorConstructor = Constructor.EMPTY
        this.indicatorParams = this.inputData.indicator?.params

        _title.value = ""
        // A single loading row stands in, with Apply off, until the real inputs arrive.
        _inputs.value = listOf(LoadingInput)
        _hasUnfilledInputs.value = false
        _canApply.value = false
        isSheetShown.value = false
        _isLoading.value = false

        // Posts the title rather than setting it, because this runs on the background scheduler.
        val toInputs = { constructor: Constructor ->
            _title.postValue(constructor.getTitle())
            constructor.getInputs()
        }

        val indicatorConstructorSingle = IndicatorConstructors.load(imeta)
            .doOnSuccess { constructor ->
                indicatorConstructor = constructor
            }

        // Maybe.fromCallable completes empty when inputData.hosts is null, and only then are the
        // tab's indicators fetched. The chart is always put first, as the host with id -1, so tab
        // indicators with ids 3 and 8 give hosts [chart, 3, 8].
        val inputsSingle: Single<List<ConstructorInput>> = if (imeta is Figure) {
            // hosts passed with the input data take precedence over the indicators of the tab
            val hostsSingle = Maybe.fromCallable<List<ChartIndicator>> { this.inputData.hosts }
                .switchIfEmpty(TabIndicatorsRepository.getIndicators(this.inputData.tabId))
                .map { indicators ->
                    arrayOf(InputHost.CHART_FIGURE_HOST) +
                            indicators.map { indicator -> IndicatorHost(indicator.id, indicator.getTitle()) }
                }
            // Waits for both the hosts and the constructor. Each InputHost row is rebuilt with the
            // full host array, and its selected index is recomputed from its current value against
            // that array; other rows pass through unchanged.
            Single.zip(
                hostsSingle,
                indicatorConstructorSingle,
                BiFunction<Array<IndicatorHost>, Constructor, List<ConstructorInput>> { hosts, constructor ->
                    toInputs(constructor).map { input ->
                        if (input is InputHost) {
                            InputHost(input.id, input.type, input.input, input.defaultValue, input.isMultiSelect, hosts)
                        } else {
                            input
                        }
                    }
                })
        } else {
            indicatorConstructorSingle.map { constructor -> toInputs(constructor) }
        }

        // On success the rows replace the loading row, and validation runs in posting mode because
        // the callback is on the background thread. On error only a log entry is made, and the
        // loading row stays.
        val subscribe = inputsSingle
            .subscribeOn(AppSchedulers.background)
            .subscribe({
                _inputs.postValue(it)
                updateValidationState(it, true)
            }, {
                Log.e(TAG, "", it)
            })

        // Hands the subscription to the base class.
        realmHelp(subscribe)
    }

    /**
     * canApply ends false if the list is empty or any required input is not valid, and true
     * otherwise. hasUnfilledInputs ends true if any input reports isSelected false. hideErrors
     * true posts the values, which works from a background thread; false sets them at once, so
     * callers on the main thread see them immediately.
     */
    fun updateValidationState(inputs: List<ConstructorInput>, hideErrors: Boolean) {
        var hasRequiredEmptyInput: Boolean? = null
        // Null means undecided, and the loop stops once both values are decided; an empty list
        // decides false at once.
        var shouldDisableAction: Boolean? = if (inputs.isEmpty()) false else null

        for (i in inputs.indices) {
            if (hasRequiredEmptyInput == null && !inputs[i].isSelected)
                hasRequiredEmptyInput = true

            if (shouldDisableAction == null && inputs[i].isRequired() && !inputs[i].isValid())
                shouldDisableAction = false

            if (hasRequiredEmptyInput != null && shouldDisableAction != null)
                break
        }

        hasRequiredEmptyInput = hasRequiredEmptyInput ?: false
        shouldDisableAction = shouldDisableAction ?: true

        if (hideErrors) {
            _hasUnfilledInputs.postValue(hasRequiredEmptyInput)
            _canApply.postValue(shouldDisableAction)
        } else {
            _hasUnfilledInputs.value = hasRequiredEmptyInput
            _canApply.value = shouldDisableAction
        }
    }

    /**
     * Swaps in the row with the same id. With no match, the list is still reassigned unchanged,
     * and validation runs synchronously.
     */
    fun replaceInput(newInput: ValueInput) {
        val list = _inputs.value.toMutableList()
        val index = list.indexOfFirst { it.id == newInput.id }
        if (index != -1) {
            list[index] = newInput
        }

        _inputs.value = list
        updateValidationState(_inputs.value, false)
    }

    /** Puts every input back to its default value. */
    fun restore() {
        // An InputHost is rebuilt with its item set to the default value, so its selected index is
        // recomputed from that value. Other value rows use withValue, and the rest stay as they
        // are.
        val restored = _inputs.value.map { input ->
            when (input) {
                is InputHost -> InputHost(input.id, input.type, InputItem.withValue(input.input, input.defaultValue),
                    input.defaultValue, input.isMultiSelect, input.hosts)
                is ValueInput -> input.withValue(input.defaultValue)
                else -> input
            }
        }
        _inputs.value = restored
        updateValidationState(restored, false)
    }

    /**
     * The indicator as the form sets it up: its parameters by input name. It keeps the id and title
     * of the indicator being edited; a new one gets a new id. Null while Apply is off.
     */
    fun buildIndicator(): ChartIndicator? {
        // Only a true canApply passes; false or an unset value returns null.
        if (_canApply.value != true) return null
        val params = JsonObject()
        // Each value row adds one string property, so when two rows share a name the later row's
        // value is kept.
        _inputs.value.filterIsInstance<ValueInput>().forEach { input ->
            val item = input.toInputItem()
            params.addProperty(item.name, item.value)
        }
        val edited = inputData.indicator
        // Editing keeps the id and title. Otherwise the shared counter supplies the id, so the
        // first new indicator in the process gets 100001 and the next gets 100002.
        return ChartIndicator(edited?.id ?: nextIndicatorId.incrementAndGet(), inputData.meta, params, edited?.title, false)
    }

    companion object {
        /** Ids of indicators made by the form, above those the chart gives. */
        private val nextIndicatorId = java.util.concurrent.atomic.AtomicInteger(100_000)

        val TAG: String = ClassNames.tagOf(IndicatorSettingsViewModel::class)
    }
}
