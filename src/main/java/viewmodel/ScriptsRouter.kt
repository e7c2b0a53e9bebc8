package viewmodel

import livedata.LiveEvent

/** The scripts page's screens to open: the panel's host observes [commands]. */
class ScriptsRouter {
    val commands = LiveEvent<ScriptCommand>()
    val navigator = Navigator()

    class Navigator {
        fun newScript(): ScriptCommand = ScriptCommand.NewScript
        fun editScript(id: Long): ScriptCommand = ScriptCommand.EditScript(id)
    }
}

/** A screen of the scripts page: the editor of a new script, or of script [EditScript.id]. */
sealed class ScriptCommand {
    object NewScript : ScriptCommand()
    data class EditScript(val id: Long) : ScriptCommand()
}
