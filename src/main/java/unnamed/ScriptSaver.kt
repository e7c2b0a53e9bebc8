package unnamed

import io.reactivex.Completable

/** Saves a script's source as a user script indicator. */
fun interface ScriptSaver {
    fun saveScriptIndicator(script: String): Completable
}

/** Where a picked script file would be read from; the import screen does not read picked files. */
interface ScriptSource
