/*
 * Hosts a tabbed panel whose pages are delegates, each built from a constructor in a map the first
 * time its tab is chosen and then swapped into one shared container. onViewCreated reads the trade
 * room's current tab into the view model and wires the tab buttons, the close button, the script
 * router commands and the search flag. It then selects the first page. Every page gets the same
 * PanelContext, through which it reaches the activity, view model, view lifecycle, permission
 * launcher and this fragment's callbacks. The search state lives in the view model's searchActive
 * and is applied to the indicators page whenever it changes or a page is selected.
 */
package com.quavenor.charttools.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.MetaIndicator
import com.quavenor.charttools.navigation.IChartRouter
import com.quavenor.charttools.scripts.add.ImportScriptFragment
import com.quavenor.charttools.scripts.delete.DeleteScriptFragment
import com.quavenor.charttools.tools.delegate.BaseDelegate
import com.quavenor.charttools.tools.delegate.DelegateContext
import com.quavenor.charttools.tools.delegate.HideSearchClickListener
import com.quavenor.charttools.tools.delegate.IndicatorsDelegate
import com.quavenor.charttools.tools.delegate.ScriptsDelegate
import com.quavenor.charttools.tools.delegate.SearchTextWatcher
import com.quavenor.charttools.tools.delegate.SettingsDelegate
import com.quavenor.charttools.tools.delegate.ShowSearchClickListener
import com.quavenor.charttools.tools.delegate.SignalsDelegate
import com.quavenor.charttools.tools.delegate.TemplatesDelegate
import com.quavenor.core.charttools.ToolsScreen
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.templates.TemplateActivity
import com.quavenor.traderoom.TradeRoomViewModel
import unnamed.TemplateItem
import viewmodel.ChartToolsViewModel
import viewmodel.ScriptCommand

/**
 * The chart tools panel over the trade room's chart: its pages (indicators, signals, my scripts, templates,
 * settings) in one container, the page its [ToolsScreen] names shown first. It works on the trade room's
 * current tab; an indicator opens its settings through the trade room's controller, and a script's screens
 * (import; the delete confirmation from a script's row) open over the chart through [IChartRouter].
 */
class ChartToolsFragment : IQFragment(R.layout.fragment_chart_tools) {

    /**
     * Created on first access, scoped to this fragment; PanelContext and the permission callback
     * both read this same instance.
     */
    val viewModel: ChartToolsViewModel by lazy { ViewModelProvider(this)[ChartToolsViewModel::class.java] }

    /** The asset of the chart the panel works on. */
    private var assetId = -1

    /**
     * A linked map keeps insertion order, so iterating the keys walks the tabs in this order; the
     * keys are the ids of the tab buttons, and each value builds the page from the panel's
     * context.
     */
    private val pages = linkedMapOf<Int, (DelegateContext) -> BaseDelegate<*>>(
        R.id.toolsTabIndicators to ::IndicatorsDelegate,
        R.id.toolsTabSignals to ::SignalsDelegate,
        R.id.toolsTabScripts to ::ScriptsDelegate,
        R.id.toolsTabTemplates to ::TemplatesDelegate,
        R.id.toolsTabSettings to ::SettingsDelegate
    )

    /** The pages made so far, by tab. */
    private val shown = HashMap<Int, BaseDelegate<*>>()

    /**
     * Registered as a field so it exists before the fragment is started. The export runs only when
     * the permission was granted and the scripts page has already been made and holds a pending
     * script; otherwise the result is dropped.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val script = (shown[R.id.toolsTabScripts] as? ScriptsDelegate)?.pendingScript
            if (granted && script != null) viewModel.exportScript(script)
        }

    private lateinit var panel: PanelContext

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current tab, chartKey and interval keep whatever the view model held and assetId
        // stays -1.
        TabHelper.instance().getCurrentTab()?.let { tab ->
            viewModel.chartKey = tab.id.toString()
            // A tab without settings or candle size gives an interval of 0.
            viewModel.interval = tab.getSetting()?.candleSize ?: 0
            assetId = tab.assetId
        }
        // Pages made for an earlier view hold bindings to that view, so they are dropped and
        // rebuilt against the new one.
        shown.clear()
        // Must be set before any select call, because select hands this context to the page
        // constructors.
        panel = PanelContext(view.requireViewById(R.id.toolsContent))
        pages.keys.forEach { id -> view.requireViewById<View>(id).setOnClickListener { select(id) } }
        view.requireViewById<View>(R.id.toolsClose).setOnClickListener { panel.onClose() }
        // Observed with the view's lifecycle, so no screen is opened after the view is gone;
        // NewScript opens the import screen and EditScript opens the delete confirmation for the
        // script's id.
        viewModel.router.commands.observe(viewLifecycleOwner) { command ->
            when (command) {
                ScriptCommand.NewScript -> open(ImportScriptFragment.navEntry())
                is ScriptCommand.EditScript -> open(DeleteScriptFragment.navEntry(command.id))
            }
        }
        viewModel.searchActive.observe(viewLifecycleOwner, ::showSearch)
        // Only an argument equal to the TEMPLATES name opens the templates page; any other value,
        // or no arguments, opens indicators.
        select(if (arguments?.getString(ARG_SCREEN) == ToolsScreen.TEMPLATES.name) R.id.toolsTabTemplates else R.id.toolsTabIndicators)
    }

    /** Shows page [tabId], made on its first showing. */
    private fun select(tabId: Int) {
        // getOrPut builds a page at most once per view, so the search text watcher is attached
        // only once to the indicators page's input.
        val page = shown.getOrPut(tabId) {
            pages.getValue(tabId)(panel).also { page ->
                if (page is IndicatorsDelegate) page.searchBinding.searchInput.addTextChangedListener(SearchTextWatcher(page))
            }
        }
        // Run after the page exists, so a freshly made indicators page immediately shows or hides
        // its search to match the view model's flag.
        showSearch(viewModel.searchActive.value == true)
        pages.keys.forEach { requireView().requireViewById<View>(it).isSelected = it == tabId }
        requireView().requireViewById<View>(R.id.toolsSearch).visibility =
            if (tabId == R.id.toolsTabIndicators) View.VISIBLE else View.GONE
        // A view can have only one parent, so the container is emptied before the chosen page's
        // root is added; this also covers reselecting the page already shown.
        panel.container.removeAllViews()
        panel.container.addView(page.binding.root)
    }

    /** The indicators page's search, in place of its pages while [active]: the search button opens it and, while open, closes it. */
    private fun showSearch(active: Boolean) {
        // Does nothing until the indicators page has been made; select calls this again once it
        // exists.
        val indicators = shown[R.id.toolsTabIndicators] as? IndicatorsDelegate ?: return
        indicators.searchBinding.root.visibility = if (active) View.VISIBLE else View.GONE
        indicators.binding.indicatorsPager.visibility = if (active) View.GONE else View.VISIBLE
        if (active) indicators.indicatorsAdapter
        // The listener is swapped on every change, so the search button closes the search while it
        // is open and opens it otherwise.
        requireView().requireViewById<View>(R.id.toolsSearch).setOnClickListener(
            if (active) HideSearchClickListener(indicators, indicators.searchBinding) else ShowSearchClickListener(indicators)
        )
    }

    /** Opens [entry]'s screen over the chart. */
    private fun open(entry: NavigatorEntry) = IChartRouter.instance.open(entry.createFragment(requireContext()) as IQFragment)

    /**
     * The trade room's view model is taken from the activity, so the settings open in the trade
     * room rather than in this panel.
     */
    private fun openIndicatorSettings(inputData: IndicatorSettingsInputData) =
        TradeRoomViewModel.get(requireActivity()).openIndicatorSettings(inputData)

    /** What the pages are given: the panel's activity, container, view model and answers. */
    private inner class PanelContext(override val container: ViewGroup) : DelegateContext, DelegateContext.Callbacks {
        // These are getters, so each read gives the current activity, view model and view
        // lifecycle owner instead of values captured when the context was made.
        override val activity: Activity get() = requireActivity()
        override val viewModel: ChartToolsViewModel get() = this@ChartToolsFragment.viewModel
        override val callbacks: DelegateContext.Callbacks get() = this
        override val lifecycleOwner: LifecycleOwner get() = viewLifecycleOwner
        override val permissionLauncher: ActivityResultLauncher<String> get() = this@ChartToolsFragment.permissionLauncher

        // Each call makes a new decoration, so every list gets its own instance.
        override fun itemDecoration(): RecyclerView.ItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        override fun onIndicatorSelected(indicatorItem: MetaIndicator) =
            openIndicatorSettings(IndicatorSettingsInputData(viewModel.chartKey, assetId, indicatorItem))

        /** A category's header (in the search results) shows that category's page. */
        override fun onCategorySelected(categoryName: String) {
            // The matched index is used as the pager's page, so pager pages follow the order of
            // indicatorsData: with categories Trend and Oscillators, Oscillators gives 1. An
            // unknown name gives -1, and the search stays open.
            val index = viewModel.indicatorsData.value.orEmpty().indexOfFirst { it.title == categoryName }
            if (index == -1) return
            // Clearing the flag makes the observer hide the search and show the pager before the
            // page is changed.
            viewModel.searchActive.value = false
            (shown[R.id.toolsTabIndicators] as? IndicatorsDelegate)?.binding?.indicatorsPager?.currentItem = index
        }

        // Unlike onIndicatorSelected, passes two further arguments explicitly, false and null.
        override fun openSettings(indicator: ChartIndicator) =
            openIndicatorSettings(IndicatorSettingsInputData(viewModel.chartKey, assetId, indicator, false, null))

        override fun openLink(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

        // createTemplate below starts the same activity without the template id extra.
        override fun editTemplate(item: TemplateItem) =
            startActivity(Intent(requireContext(), TemplateActivity::class.java).putExtra("extra.templateId", item.id))

        override fun createTemplate() = startActivity(Intent(requireContext(), TemplateActivity::class.java))

        override fun onClose() = close()
    }

    companion object {
        private const val ARG_SCREEN = "arg.screen"

        /**
         * The screen's enum name is stored, and onViewCreated compares it with the TEMPLATES name.
         */
        fun newInstance(defaultScreen: ToolsScreen): ChartToolsFragment =
            ChartToolsFragment().apply { arguments = bundleOf(ARG_SCREEN to defaultScreen.name) }
    }
}
