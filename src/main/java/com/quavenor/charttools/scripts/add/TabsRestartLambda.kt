/*
 * Supplies the import-script screen's view model and router as injection providers.
 */
package com.quavenor.charttools.scripts.add

import android.content.Context
import com.quavenor.charttools.scripts.RouterHolder
import javax.inject.Provider
import unnamed.Clipboard
import unnamed.ImportScriptRouter
import unnamed.ScriptSaver
import unnamed.ScriptSource

/** Makes the import-script screen's view model from its parts. */
class TabsRestartLambda(
    private val context: Provider<Context>,
    private val saver: Provider<ScriptSaver>,
    private val source: Provider<ScriptSource>,
    private val router: Provider<ImportScriptRouter>
) : Provider<ImportScriptViewModel> {
    /**
     * Each call builds a new view model, wrapping a fresh Clipboard over the current context and
     * the router in a RouterHolder so the view model can post commands.
     */
    override fun get(): ImportScriptViewModel =
        ImportScriptViewModel(Clipboard(context.get()), source.get(), saver.get(), RouterHolder(router.get()))
}

/** The import-script screen's router. */
object PagerPageLambda {
    object InstanceHolder {
        /**
         * Each get makes a new ImportScriptRouterImpl.
         */
        @JvmField
        val INSTANCE: Provider<ImportScriptRouter> = Provider { ImportScriptRouterImpl() }
    }
}
