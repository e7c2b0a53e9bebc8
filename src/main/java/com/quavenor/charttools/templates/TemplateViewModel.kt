/*
 * Holds the editing state of one chart template. It loads the asset map, resolves the template's
 * initial state from the input data and publishes each field through LiveData. The companion is
 * the ViewModel factory, so one of its get calls must store the input data before the provider
 * creates an instance. Views change boolean flags through setFlag, which recomputes hasChanges and
 * writes the result into saving.
 */
package com.quavenor.charttools.templates

import android.util.Log
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import assets.manager.AssetManager
import com.quavenor.core.microservices.trading.response.asset.Asset
import extensions.logTag
import extensions.updateValue
import io.reactivex.Single
import livedata.LiveEvent
import livedata.LiveValue
import rx.backgroundScheduler
import viewmodel.BaseViewModel

class TemplateViewModel(inputData: TemplateInputData, assetsProvider: CalculatorUseCase) : BaseViewModel(0) {
    companion object : ViewModelProvider.Factory {
        /**
         * Read by create and set by each get call right before the provider lookup.
         */
        private lateinit var INPUT_DATA: TemplateInputData

        val TAG = TemplateViewModel::class.logTag()

        /**
         * Replaceable source of assets; the default takes the first asset map AssetManager emits,
         * or errors if that stream completes empty.
         */
        var ASSETS_PROVIDER: CalculatorUseCase = object : CalculatorUseCase {
            override fun get(): Single<SparseArray<Asset>> = AssetManager.instance.get().firstOrError()
        }

        fun get(activity: FragmentActivity, inputData: TemplateInputData): TemplateViewModel {
            INPUT_DATA = inputData
            // The provider calls create only when this store holds no TemplateViewModel yet, so a
            // later call with different input data returns the instance built from the earlier
            // data.
            val vm = ViewModelProvider(activity.viewModelStore, this)
                .get(TemplateViewModel::class.java)
            return vm
        }

        fun get(fragment: Fragment, inputData: TemplateInputData): TemplateViewModel {
            INPUT_DATA = inputData
            val vm = ViewModelProvider(fragment.viewModelStore, this)
                .get(TemplateViewModel::class.java)
            return vm
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TemplateViewModel(INPUT_DATA, ASSETS_PROVIDER) as T
        }
    }

    val templateId = inputData.templateId
    val tabId = inputData.tabId

    val initialStateLiveData = MutableLiveData<TemplateInitialState>()
    val initialState: LiveData<TemplateInitialState>
        get() = initialStateLiveData

    var templateName: String = ""

    val items = LiveValue<List<InstrumentItem>>(emptyList())
    val itemsState: LiveData<List<InstrumentItem>>
        get() = items

    val loading = LiveValue(false)
    val loadingState: LiveData<Boolean>
        get() = loading

    val saving = LiveValue(false)
    val savingState: LiveData<Boolean>
        get() = saving

    val selectedTab = LiveValue(1)
    val selectedTabState: LiveData<Int>
        get() = selectedTab

    val enabled = LiveValue(true)
    val enabledState: LiveData<Boolean>
        get() = enabled

    val changed = LiveValue(false)
    val changedState: LiveData<Boolean>
        get() = changed

    val visible = LiveValue(false)
    val visibleState: LiveData<Boolean>
        get() = visible

    val expanded = LiveValue(false)
    val expandedState: LiveData<Boolean>
        get() = expanded

    val selected = LiveValue(false)
    val selectedState: LiveData<Boolean>
        get() = selected

    val active = LiveValue(false)
    val activeState: LiveData<Boolean>
        get() = active

    val events = LiveEvent<TemplateEditorEvent>()
    val eventsState: LiveData<TemplateEditorEvent>
        get() = events

    /**
     * Resolves the template only after the assets arrive. On success each initial-state field is
     * copied into its LiveData, leaving loading and selectedTab untouched; a failure is only
     * logged.
     */
    init {
        assetsProvider.get()
            .subscribeOn(backgroundScheduler)
            .flatMap { assets ->
                TemplateResolver.loadInitialState(tabId, templateId, inputData.chartConfig, assets)
            }
            .subscribeOn(backgroundScheduler)
            .subscribe({ initialState ->
                templateName = initialState.name
                initialStateLiveData.postValue(initialState)
                items.postValue(initialState.items)
                enabled.postValue(initialState.enabled)
                changed.postValue(initialState.changed)
                visible.postValue(initialState.visible)
                expanded.postValue(initialState.expanded)
                selected.postValue(initialState.selected)
            }, { throwable ->
                Log.e(TAG, "Instruments loading error: ", throwable)
            })
            .untilDestroy()
    }

    /**
     * Applies its checks in order: false before the initial state arrives, false while the name is
     * empty, false for an empty item list with enabled off.
     */
    fun hasChanges(): Boolean {
        if (initialState.value == null) {
            return false
        }

        if (templateName.isEmpty()) {
            return false
        }

        if (items.value.isEmpty() && enabled.value == false) {
            return false
        }

        // Only an existing template (non-null templateId) can count as unchanged. A new template
        // that passes the checks above is reported as changed even if every field still equals its
        // initial value.
        if (templateId != null &&
            templateName == initialState.value!!.name &&
            enabled.value == initialState.value!!.enabled &&
            changed.value == initialState.value!!.changed &&
            visible.value == initialState.value!!.visible &&
            expanded.value == initialState.value!!.expanded &&
            selected.value == initialState.value!!.selected &&
            items.value == initialState.value!!.items
        ) {
            return false
        }
        return true
    }

    /**
     * Recomputes the dirty state only when the flag actually changes, so setting the same value
     * twice updates saving once.
     */
    fun setFlag(flag: LiveValue<Boolean>, value: Boolean) {
        if (flag.value != value) {
            flag.value = value
            updateDirtyState()
        }
    }

    /**
     * Changes to templateName or items do not trigger this, so callers must call it themselves.
     * Example: renaming an existing template sets saving to true, and renaming it back sets it to
     * false.
     */
    fun updateDirtyState() {
        saving.updateValue(hasChanges())
    }
}
