package viewmodel

import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator
import delegates.AdapterItem
import listitems.ScriptItem
import logging.Logger

/** A row of the scripts list for a user script. The int stands where the compiled code passed its lambda's index. */
class ScriptsSource(
    @Suppress("unused") private val viewModel: ChartToolsViewModel,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (AdditionalScriptedIndicator) -> ScriptItem {
    override fun invoke(script: AdditionalScriptedIndicator): ScriptItem = ScriptItem(script)
}

/** The user's scripts as list rows, each made by [source]. */
class ScriptsMapper(
    private val source: (AdditionalScriptedIndicator) -> ScriptItem,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (List<AdditionalScriptedIndicator>) -> List<ScriptItem> {
    override fun invoke(scripts: List<AdditionalScriptedIndicator>): List<ScriptItem> = scripts.map(source)
}

/** A scripts stream that failed is logged and shows an empty list. */
class ScriptsErrorFallback : (Throwable) -> List<AdapterItem> {
    override fun invoke(error: Throwable): List<AdapterItem> {
        Logger.log("ScriptsDelegate", "user scripts failed", error)
        return emptyList()
    }
}
