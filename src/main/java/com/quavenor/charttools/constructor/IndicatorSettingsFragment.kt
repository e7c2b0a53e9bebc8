package com.quavenor.charttools.constructor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import inputfields.ValueInput

/**
 * "Set up and apply" tab of the indicator overlay: the indicator's parameter form. It shows the
 * form's title, one row per input of the indicator's constructor (a loading row first), marks the
 * rows still to be filled, and hands every edit to [IndicatorSettingsViewModel.replaceInput], which
 * checks the form again. A drawing figure's host (the chart or one of the tab's indicators) is
 * picked in a sheet, and so is a select input's option.
 *
 * The view model belongs to the overlay that holds this tab (the parent fragment), so the overlay's
 * buttons and this form share it.
 */
class IndicatorSettingsFragment : IQFragment() {

    override val isIndicatorSettingsScreen: Boolean get() = true

    lateinit var viewModel: IndicatorSettingsViewModel
        private set

    private val inputData: IndicatorSettingsInputData
        get() = requireNotNull(requireArguments().getParcelable(ARG_INPUT_DATA)) { "Required value '$ARG_INPUT_DATA' was null" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = viewModelOf(parentFragment ?: this, inputData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_indicator_settings, container, false)
        val title = view.findViewById<TextView>(R.id.indicatorSettingsTitle)!!
        val unfilled = view.findViewById<TextView>(R.id.indicatorSettingsUnfilled)!!
        val progress = view.findViewById<ProgressBar>(R.id.indicatorSettingsProgress)!!
        val list = view.findViewById<RecyclerView>(R.id.indicatorSettingsList)!!

        val adapter = InputItemsAdapter(viewModel::replaceInput, ::showPicker)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        list.addItemDecoration(InputItemsDecoration(adapter))

        viewModel.title.observe(viewLifecycleOwner) { title.text = it }
        viewModel.inputs.observe(viewLifecycleOwner) { adapter.submit(it) }
        viewModel.hasUnfilledInputs.observe(viewLifecycleOwner) { hasUnfilled ->
            unfilled.visibility = if (hasUnfilled) View.VISIBLE else View.GONE
            adapter.showErrors = hasUnfilled
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.closeEvent.observe(viewLifecycleOwner) { handleBackPressed() }
        return view
    }

    /**
     * A host input opens the host sheet ([InputHostBottomSheet], given the input and this form
     * through [InputHostViewModel]), a select input the option sheet ([InputSelectBottomSheet],
     * through [InputSelectViewModel]). The picked one replaces the input. One sheet at a time.
     */
    private fun showPicker(input: ValueInput, anchor: View) {
        if (viewModel.isSheetShown.value) return
        viewModel.isSheetShown.value = true
        if (input is InputHost) {
            InputHostViewModel.get(this).apply {
                settingsViewModel = viewModel
                host = input
            }
            InputHostBottomSheet().show(childFragmentManager, InputHostBottomSheet.TAG)
            return
        }
        InputSelectViewModel.get(this).apply {
            settingsViewModel = viewModel
            item = input
        }
        InputSelectBottomSheet().show(childFragmentManager, InputSelectBottomSheet.TAG)
    }

    companion object {
        const val ARG_INPUT_DATA = "arg.inputData"

        private fun makeArgs(inputData: IndicatorSettingsInputData) = Bundle().apply { putParcelable(ARG_INPUT_DATA, inputData) }

        @JvmStatic
        fun navEntry(inputData: IndicatorSettingsInputData): NavigatorEntry =
            NavigatorEntry.from(IndicatorSettingsFragment::class.java, makeArgs(inputData))

        @JvmStatic
        fun newInstance(inputData: IndicatorSettingsInputData): IndicatorSettingsFragment =
            IndicatorSettingsFragment().apply { arguments = makeArgs(inputData) }

        /** The form's view model kept by [owner] (the overlay), made for [inputData] on first use. */
        @JvmStatic
        fun viewModelOf(owner: ViewModelStoreOwner, inputData: IndicatorSettingsInputData): IndicatorSettingsViewModel =
            ViewModelProvider(owner, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = IndicatorSettingsViewModel(inputData) as T
            })[IndicatorSettingsViewModel::class.java]
    }
}
