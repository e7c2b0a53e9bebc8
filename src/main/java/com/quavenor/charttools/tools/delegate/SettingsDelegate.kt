/*
 * Builds the chart settings list and reacts to its switches. Each tap flips the tapped setting,
 * stores the new value through the manager or preferences object for its type, and reports it to
 * analytics. It then swaps the flipped item into the view model's settings list, which the adapter
 * observes, so the row redraws from the new list. The info button opens a tooltip whose text
 * depends on the app variant and on regulation. The same tooltipHelper backs isTooltipShown, so
 * the host can ask whether a tooltip is open.
 */
package com.quavenor.charttools.tools.delegate

import adapter.SettingsAdapter
import allassets.IndicatorsFlatMapFunction
import android.view.View
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.charttools.AllAssetsToggleAction
import com.quavenor.charttools.ChartPreferences
import com.quavenor.charttools.ChartSettingsManager
import com.quavenor.charttools.ChartTools
import com.quavenor.charttools.tools.data.SettingType
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.hor.app.IQHorApplication
import common.CollectionUtils
import common.RecyclerViews
import ob.AppConfig.config
import com.quavenor.core.CoreServices.formatString
import core.getApp
import com.quavenor.core.CoreServices.getString
import databinding.ToolsContentSettingsBinding
import unnamed.AppVariant as AppFlavor
import indicators.IndicatorsCopier
import items.SettingItem
import observers.SettingsObserver
import rxutil.FlowableSingles
import viewmodel.ToolsViewModel

/**
 * Handles the chart settings tools.
 *
 * @see [SettingType]
 */
class SettingsDelegate(context: DelegateContext) :
    BaseDelegate<ToolsContentSettingsBinding>(ToolsContentSettingsBinding::inflate, context) {

    /**
     * Shared by the info click handler, which shows tooltips, and by isTooltipShown, which reports
     * whether one is still open.
     */
    val tooltipHelper = TooltipHelper(TooltipHelper.Mode.Default)

    init {
        val adapter = SettingsAdapter(object : SettingsAdapter.Listener {
            override fun onInfoClick(anchor: View) {
                tooltipHelper.show(
                    this@SettingsDelegate.context.activity.window.decorView,
                    anchor,
                    formatString(
                        R.string.traders_mood_info,
                        getString(
                            when {
                                // The regulated white-label case must come first: a regulated
                                // white-label build also satisfies the next branch and would
                                // otherwise get the plain partner text.
                                AppFlavor.isWhiteLabel() && config().isRegulated() -> R.string.traders_mood_info_regulated_partner
                                AppFlavor.isWhiteLabel() -> R.string.traders_mood_info_partner
                                else -> R.string.traders_mood_info_own
                            }
                        )
                    ),
                    offset = 0
                )
            }

            // The tapped item is not changed in place; a new SettingItem is built with the flipped
            // flag and the same availability, and it replaces the old one at the end.
            override fun onItemClick(item: SettingItem) {
                val viewModel = this@SettingsDelegate.context.viewModel()
                // This is the state after the tap, so an item shown as enabled gives false here,
                // and analytics records 0.0.
                val isEnabled = !item.isEnabled
                val type = item.type
                val newItem = SettingItem(type, isEnabled, item.isAvailable)
                when (type) {
                    SettingType.TRADERS_MOOD -> {
                        ChartSettingsManager.setTradersMoodEnabled(isEnabled)
                        // Traders mood and message preview push true on chartSettingsChanged after
                        // saving; the volume branch does not push it.
                        viewModel.chartSettingsChanged.onNext(true)
                        (getApp() as IQHorApplication).analytics
                            .trackValue(if (isEnabled) 1.0 else 0.0, "chart-instruments_traders-mood")
                    }
                    SettingType.MESSAGE_PREVIEW -> {
                        ChartPreferences.setPreviewEnabled(isEnabled)
                        viewModel.chartSettingsChanged.onNext(true)
                    }
                    // Enabling runs the indicator copy over the chart configs, with the current
                    // chartKey passed to IndicatorsCopier; disabling clears indicators for "all".
                    SettingType.INDICATORS_TO_ALL_ASSETS -> {
                        val key = viewModel.chartKey
                        val completable = if (isEnabled) {
                            val configs = ChartTools.chartConfigs()
                            FlowableSingles.toSingle(configs, configs)
                                .flatMap(IndicatorsFlatMapFunction(IndicatorsCopier(key, 1), 4))
                                .ignoreElement()
                        } else {
                            ChartTools.clearIndicators("all")
                        }
                        // AllAssetsToggleAction runs only after the work completes, so a failure
                        // goes to ON_ERROR and the toggle action is skipped. The work runs on the
                        // io scheduler, and the analytics call after it fires at once, without
                        // waiting.
                        completable
                            .doOnComplete(AllAssetsToggleAction(isEnabled, 0))
                            .subscribeOn(RxSchedulers.io)
                            .subscribe(ToolsViewModel.ON_COMPLETE, ToolsViewModel.ON_ERROR)
                        (getApp() as IQHorApplication).analytics
                            .trackValue(if (isEnabled) 1.0 else 0.0, "chart-instruments_indicators-to-all-assets")
                    }
                    SettingType.VOLUME -> {
                        // stores the switch and notifies the volume subscribers
                        ChartSettingsManager.setVolumeEnabled(isEnabled)
                        (getApp() as IQHorApplication).analytics
                            .trackValue(if (isEnabled) 1.0 else 0.0, "chart-instruments_volune")
                    }
                }
                // replace the data set with the new one, so our VM's live data would notice these changes
                val items = viewModel.mutableSettings.value!!
                // If no row has this type the list is left as is, although the new value was
                // already saved above.
                items
                    .indexOfFirst { it.type == type }
                    .takeIf { it != -1 }
                    ?.let {
                        viewModel.mutableSettings.value = CollectionUtils.replace(newItem, it, items)
                    }
            }
        })

        // Observing with this delegate as lifecycle owner ties adapter updates to its lifecycle.
        context.viewModel().settings.observe(this, SettingsObserver(adapter, 0))

        binding.listView.adapter = adapter
        binding.listView.addItemDecoration(context.itemDecoration())

        RecyclerViews.configure(binding.listView)
    }

    /**
     * Lets the host check for an open info tooltip, for example before it handles a dismiss.
     */
    override fun isTooltipShown(): Boolean = tooltipHelper.isShown()
}
