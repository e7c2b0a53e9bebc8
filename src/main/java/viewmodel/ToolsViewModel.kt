package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.common.base.Optional
import com.quavenor.charttools.ChartPreferences
import com.quavenor.charttools.ChartSettingsManager
import com.quavenor.charttools.TabIndicatorsRepository
import com.quavenor.charttools.TemplateManager
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.tools.data.SettingType
import com.quavenor.core.CoreServices
import com.quavenor.core.rx.RxSchedulers
import features.FeaturesProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import items.SettingItem
import items.SignalItem
import logging.Logger
import unnamed.TemplateItem

/**
 * What the chart tools panel's signals, templates and settings pages share: the chart they work on ([chartKey],
 * [interval]: set by the panel's host), the selected signal, and the saved templates (kept in
 * [mutableTemplates], so a page can drop a row at once).
 */
open class ToolsViewModel : ViewModel() {

    /** A signal picked in the signals list: the same indicator (and [output]) is the same selection. */
    class SelectedSignal(item: SignalItem, val output: String?) {
        val indicator: ChartIndicator = item.indicator

        override fun equals(other: Any?): Boolean =
            other is SelectedSignal && other.indicator.id == indicator.id && other.output == output

        override fun hashCode(): Int = indicator.id * 31 + (output?.hashCode() ?: 0)
    }

    /** On the app's bus: a template went on the chart. */
    class TemplateAppliedEvent

    val features: FeaturesProvider = CoreServices.features()

    /** The chart (tab) the panel works on. */
    var chartKey: String = ""

    /** The candle size of that chart. */
    var interval: Int = 0

    /** The selected signal, absent while none is. */
    val selectedSignal: BehaviorProcessor<Optional<SelectedSignal>> = BehaviorProcessor.createDefault(Optional.absent())

    /** Told after a chart setting changed on the settings page. */
    val chartSettingsChanged: PublishProcessor<Boolean> = PublishProcessor.create()

    /** The settings page's switches, as they are now. */
    val mutableSettings = MutableLiveData(
        listOf(
            SettingItem(SettingType.TRADERS_MOOD, ChartSettingsManager.isTradersMoodEnabled(), true),
            SettingItem(SettingType.MESSAGE_PREVIEW, ChartPreferences.isPreviewEnabled(), true),
            SettingItem(SettingType.INDICATORS_TO_ALL_ASSETS, ChartPreferences.isIndicatorsToAllAssets(), true),
            SettingItem(SettingType.VOLUME, ChartSettingsManager.isVolumeEnabled(), true)
        )
    )
    val settings: LiveData<List<SettingItem>> get() = mutableSettings

    val mutableTemplates = MutableLiveData<List<TemplateItem>>()
    val templates: LiveData<List<TemplateItem>> get() = mutableTemplates

    private val templatesSubscription: Disposable = TemplateManager.streamSupplier
        .observeOn(RxSchedulers.ui)
        .subscribe({ list -> mutableTemplates.value = list.map(::TemplateItem) }, ON_ERROR)

    /** Takes the signal [item] off the chart (and out of the selection). */
    fun removeSignal(item: SignalItem) {
        val current = selectedSignal.value
        if (current != null && current.orNull()?.indicator?.id == item.indicator.id) {
            selectedSignal.onNext(Optional.absent())
        }
        val key = chartKey
        TabIndicatorsRepository.getIndicators(key)
            .map { indicators -> indicators.filter { it.id != item.indicator.id } }
            .subscribe({ TabIndicatorsRepository.setIndicators(key, it) }, ON_ERROR)
    }

    override fun onCleared() {
        templatesSubscription.dispose()
    }

    companion object {
        /** Nothing more to do once a chart change is done. */
        @JvmField
        val ON_COMPLETE = Action { }

        /** A chart change that failed is logged. */
        @JvmField
        val ON_ERROR = Consumer<Throwable> { Logger.log("ToolsViewModel", "chart tools change failed", it) }
    }
}
