/*
 * Builds the template editor from fragment_template and ties its name field, five chart switches
 * and instrument list to TemplateViewModel. Each user edit writes into the view model; name edits
 * and row toggles also call updateDirtyState. The view model's initialState fills the form,
 * itemsState fills the list and savingState enables Save. Saving goes through TemplateManager and
 * reports through the view model's events.
 */
package com.quavenor.charttools.templates

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.charttools.TemplateManager
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import livedata.LiveValue
import unnamed.HeaderItem
import unnamed.InstrumentCallbacks
import unnamed.SectionItem
import unnamed.SimpleTextWatcher
import unnamed.TextItem

/**
 * The chart template editor: the template's name, its chart switches and its instruments (each can
 * be left out). Save is on only when something changed ([TemplateViewModel.savingState]); it adds a
 * new template or updates the edited one, and closes the screen when the server took it.
 */
class TemplateFragment : IQFragment() {

    /**
     * Set in onCreateView; every listener and save read it, so none may run before.
     */
    private lateinit var viewModel: TemplateViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_template, container, false)
        // The arguments must hold a TemplateInputData made by makeArgs; a missing one throws.
        viewModel = TemplateViewModel.get(this, requireNotNull(requireArguments().getParcelable(ARG_INPUT_DATA)))
        val name = view.findViewById<EditText>(R.id.templateName)!!
        val save = view.findViewById<TextView>(R.id.templateSave)!!
        val list = view.findViewById<RecyclerView>(R.id.templateInstruments)!!
        // The view model's flag names differ from the settings. This list alone ties autoScale to
        // enabled, heikinAshi to changed, tradersMood to visible, liveDeals to expanded and volume
        // to selected, and save copies back with the same pairing.
        val switches = listOf(
            R.id.templateAutoScale to viewModel.enabled,
            R.id.templateHeikinAshi to viewModel.changed,
            R.id.templateTradersMood to viewModel.visible,
            R.id.templateLiveDeals to viewModel.expanded,
            R.id.templateVolume to viewModel.selected
        ).map { (id, flag) -> view.findViewById<CompoundButton>(id)!! to flag }

        val adapter = InstrumentItemsAdapter(object : InstrumentCallbacks {
            override fun onInstrumentToggled(item: SectionItem) {
                // Flips checked on every item equal to the tapped row's item and leaves the others
                // as they are.
                viewModel.items.value = viewModel.items.value.map { if (it == item.item) it.copy(checked = !it.checked) else it }
                viewModel.updateDirtyState()
            }
        })
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        list.addItemDecoration(InstrumentItemsDecoration(adapter))

        // Back closes without saving.
        view.findViewById<View>(R.id.templateBack)!!.setOnClickListener { close() }
        // The name is filled only while the field is empty, so a later emission does not overwrite
        // typed text. The switches are reset to the flags on every emission.
        viewModel.initialState.observe(viewLifecycleOwner) { state ->
            if (name.text.isEmpty()) name.setText(state.name)
            switches.forEach { (button, flag) -> button.isChecked = flag.value }
        }
        name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                viewModel.templateName = s.toString()
                viewModel.updateDirtyState()
            }
        })
        switches.forEach { (button, flag) ->
            button.setOnCheckedChangeListener { _, checked -> viewModel.setFlag(flag, checked) }
        }
        viewModel.itemsState.observe(viewLifecycleOwner) { items -> adapter.setItems(rows(items), null) }
        // Save also checks hasChanges itself.
        viewModel.savingState.observe(viewLifecycleOwner) { canSave -> save.isEnabled = canSave }
        save.setOnClickListener { save() }
        return view
    }

    /**
     * Indicators come first, then figures, each group under its own header. For example, two
     * indicators and one figure give a header, two rows, a header and one row. An empty list gives
     * a single text row.
     */
    private fun rows(items: List<InstrumentItem>): List<Any> {
        val (figures, indicators) = items.partition { it.isFigure }
        if (items.isEmpty()) return listOf(TextItem(getString(R.string.template_no_instruments)))
        return buildList {
            if (indicators.isNotEmpty()) add(HeaderItem(getString(R.string.template_indicators)))
            indicators.forEach { add(SectionItem(it)) }
            if (figures.isNotEmpty()) add(HeaderItem(getString(R.string.template_lines)))
            figures.forEach { add(SectionItem(it)) }
        }
    }

    private fun save() {
        if (!viewModel.hasChanges()) return
        val items = viewModel.items.value.filter { it.checked }
        // Starting from the loaded config keeps chart type, colour and candle size; only the five
        // switches are overwritten.
        val base = viewModel.initialState.value?.config ?: ChartConfig()
        val config = base.copy(
            autoScale = viewModel.enabled.value, heikinAshi = viewModel.changed.value, tradersMood = viewModel.visible.value,
            liveDeals = viewModel.expanded.value, volume = viewModel.selected.value
        )
        val indicators = ArrayList(items.filter { !it.isFigure }.map { it.indicator })
        val figures = ArrayList(items.filter { it.isFigure }.map { it.indicator })
        val id = viewModel.templateId
        // A null id means a new template (made by makeArgs with a config), else the saved one is
        // updated.
        val request = if (id == null) TemplateManager.addTemplate(viewModel.templateName, config, indicators, figures)
        else TemplateManager.updateTemplate(id, viewModel.templateName, config, indicators, figures)
        // The subscription is held with the fragment's disposables and its result handled on the
        // main thread. On failure the screen stays open.
        addDisposable(request.observeOn(AndroidSchedulers.mainThread()).subscribe({
            viewModel.events.setValue(TemplateEditorEvent.Saved)
            // When this is the activity's only screen (empty back stack) the activity finishes,
            // otherwise the fragment closes.
            activity?.takeIf { it.supportFragmentManager.backStackEntryCount == 0 }?.finish() ?: close()
        }, { error -> viewModel.events.setValue(TemplateEditorEvent.Failed(error)) }))
    }

    companion object {
        val TAG: String = TemplateFragment::class.java.name

        private const val ARG_INPUT_DATA = "arg.inputData"

        /** A new template of the tab [tabId], starting from [config]. */
        @JvmStatic
        fun makeArgs(tabId: Int, config: ChartConfig?): Bundle = bundleOf(ARG_INPUT_DATA to TemplateInputData(tabId.toString(), null, config))

        /** The saved template [templateId], edited from the tab [tabId]. */
        @JvmStatic
        fun makeArgs(tabId: Int, templateId: Long): Bundle = bundleOf(ARG_INPUT_DATA to TemplateInputData(tabId.toString(), templateId, null))
    }
}
