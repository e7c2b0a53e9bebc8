package unnamed

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose screen runs the commands it posts (each once, on the observing fragment). */
interface CommandSource {
    fun getCommands(): LiveData<(IQFragment) -> Unit>
}
