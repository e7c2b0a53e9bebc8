package unnamed

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose screen runs the commands it posts (each once, on the observing fragment). */
interface CommandSource {
    fun getCommands(): LiveData<(IQFragment) -> Unit> = getFragmentActions()

    /** The same commands, under the name some view models give them (each overrides one of the two). */
    fun getFragmentActions(): LiveData<(IQFragment) -> Unit> = getCommands()
}
