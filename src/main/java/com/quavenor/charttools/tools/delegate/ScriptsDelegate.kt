/*
 * Builds the scripts tab: a list adapter holding script rows followed by a footer layout, an add
 * button that posts a new-script navigation command, and a scripts feed observed for this
 * delegate's lifecycle. The feed comes from IndicatorScripts when the user-script-indicators
 * feature is enabled, and is an empty LiveData otherwise. Row export requests go through
 * checkPermissionsAndExport. It either exports through the view model or stores the script in
 * pendingScript and launches the storage permission request.
 */
package com.quavenor.charttools.tools.delegate

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveDataReactiveStreams
import com.quavenor.R
import com.quavenor.charttools.IndicatorScripts
import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator
import com.quavenor.core.rx.RxFunctions
import databinding.ToolsContentScriptsBinding
import delegates.DelegateAdapters
import com.quavenor.core.ui.widget.recyclerview.adapter.LayoutItem
import effects.TouchEffects
import io.reactivex.internal.functions.Functions
import listitems.ScriptItem
import mappers.ItemMappers
import rxfunctions.RxMapFunction
import scripts.ScriptViewHolder
import ui.ScriptsLiveDataFactory
import unnamed.ClickListener
import viewmodel.ChartToolsViewModel
import viewmodel.ScriptsErrorFallback
import viewmodel.ScriptsMapper
import viewmodel.ScriptsSource

/**
 * Delegate for the scripts content of the chart tools.
 */
class ScriptsDelegate(context: DelegateContext) :
    BaseDelegate<ToolsContentScriptsBinding>(ToolsContentScriptsBinding::inflate, context) {

    /** Indicator waiting for the storage permission before export */
    var pendingScript: AdditionalScriptedIndicator? = null

    init {
        val adapter = DelegateAdapters.create(
            // our scripts adapter
            ScriptsAdapterDelegate(
                ScriptItemListener(
                    onExportScript = this::checkPermissionsAndExport,
                    callbacks = context.callbacks,
                    viewModel = context.viewModel,
                )
            ),
            LayoutItem(R.layout.tools_item_scripts_footer)
        )
        // The same adapter instance is handed to ScriptsListObserver below, so list updates land
        // in the list shown here.
        binding.scriptsList.adapter = adapter

        val addButton = binding.scriptToolsAddButton
        TouchEffects.applyPressEffect(addButton, 0.5f, 0.95f)
        addButton.setOnClickListener(object : ClickListener(0) {
            override fun onDebouncedClick(v: View) {
                val router = context.viewModel.router
                // postValue hands the command to the main thread, and if several are posted before
                // it runs, only the last one is delivered.
                router.commands.postValue(router.navigator.newScript())
            }
        })

        val viewModel = context.viewModel
        // The feature flag is read once here, so changing it later does not switch this delegate's
        // feed.
        val liveData = if (viewModel.features.isEnabled("user-script-indicators")) {
            val scripts = io.reactivex.internal.operators.flowable.i(
                IndicatorScripts.observe(),
                ScriptsMapper(ScriptsSource(viewModel, 0), 0),
                Functions.EMPTY_ACTION
            )
            val items = scripts.map(RxMapFunction(ItemMappers(2), 2))
            // onErrorReturn replaces a stream error with the value from the
            // ScriptsErrorFallback-based function and then completes, so the LiveData receives
            // that value instead of the error.
            LiveDataReactiveStreams.fromPublisher(
                items.onErrorReturn(RxFunctions.ErrorReturn(ScriptsErrorFallback()))
            )
        } else {
            ScriptsLiveDataFactory.emptyLiveData()
        }

        // subscribe for scripts updates
        liveData.observe(this, ScriptsLiveDataFactory.FunctionObserver(ScriptsListObserver(adapter)))
    }

    /**
     * Exports the script when storage permission is granted, otherwise keeps it pending and requests the permission.
     */
    private fun checkPermissionsAndExport(script: AdditionalScriptedIndicator) {
        with(context) {
            // Without the grant, the script is stored in pendingScript, replacing any earlier
            // pending one, and the request is launched. Export runs immediately only when the
            // permission is already granted.
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) {
                pendingScript = script
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                viewModel.exportScript(script)
            }
        }
    }

    /** What a script row reports. */
    interface Callback {
        fun onContentClick(item: listitems.ScriptItem)
        fun onExportClick(item: listitems.ScriptItem)
        fun onDeleteClick(item: listitems.ScriptItem)
    }

    /**
     * Default implementation of script callbacks
     * @see ScriptViewHolder.Callbacks
     */
    class ScriptItemListener(
        private val onExportScript: (AdditionalScriptedIndicator) -> Unit,
        private val callbacks: DelegateContext.Callbacks,
        private val viewModel: ChartToolsViewModel
    ) : ScriptViewHolder.Callbacks {

        override fun onScriptClick(item: ScriptItem) {
            callbacks.onIndicatorSelected(item.indicator)
        }

        override fun onExportClick(item: ScriptItem) {
            // Routes through the delegate's permission check rather than exporting directly.
            onExportScript.invoke(item.indicator)
        }

        override fun onEditClick(item: ScriptItem) {
            val id = item.indicator.id
            val router = viewModel.router
            // The edit command carries only the indicator id.
            router.commands.postValue(router.navigator.editScript(id))
        }
    }
}
