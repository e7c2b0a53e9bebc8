package com.quavenor.charttools.scripts

import com.quavenor.core.microservices.techinstruments.response.Script
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier

/**
 * The shared list of the user's scripts: loaded from the server, then kept up to date with the
 * repository's saved and deleted events; a reset loads it again.
 */
object ScriptsStream {

    fun create(repository: ScriptsIndicatorRepositoryImpl): RxLiveStreamSupplier<List<Script>, List<Script>> {
        val stream = repository.resetSignal.startWith(Unit).switchMap {
            repository.requests.getScripts().toFlowable().switchMap { loaded ->
                repository.scriptEvents.scan(loaded) { scripts, event -> apply(scripts, event) }
            }
        }
        return RxLiveStreamSupplier.simple("ScriptIndicators", stream)
    }

    /** The list after [event]: a saved script replaces the one with its id or is added; a deleted one goes. */
    fun apply(scripts: List<Script>, event: ScriptsIndicatorRepositoryImpl.ScriptEvent): List<Script> = when (event) {
        is ScriptsIndicatorRepositoryImpl.ScriptEvent.ScriptSaved ->
            scripts.filter { it.id != event.script.id } + event.script
        is ScriptsIndicatorRepositoryImpl.ScriptEvent.ScriptDeleted -> scripts.filter { it.id != event.id }
    }
}
