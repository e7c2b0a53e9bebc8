package scripts

import javax.inject.Provider

/** Where picked script files would be read; the import screen does not read picked files. */
object ScriptsSource {
    object InstanceHolder {
        @JvmField
        val INSTANCE: Provider<unnamed.ScriptSource> = Provider { object : unnamed.ScriptSource {} }
    }
}

/** The picked-file source the import screen's graph hands on. */
class ScriptsFactory(
    @Suppress("unused") private val scripts: Provider<unnamed.ScriptSaver>,
    private val local: Provider<unnamed.ScriptSource>,
    @Suppress("unused") private val source: Provider<unnamed.ScriptSource>
) : Provider<unnamed.ScriptSource> {
    override fun get(): unnamed.ScriptSource = local.get()
}
