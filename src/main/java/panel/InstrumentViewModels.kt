package panel

import androidx.lifecycle.ViewModelStoreOwner
import com.quavenor.instrument.fragment.InstrumentViewModel

/** The instrument panel's view models, for screens that show the panel state. */
interface InstrumentViewModels {

    /** The panel state view model held by [owner]. */
    fun instrumentViewModel(owner: ViewModelStoreOwner): InstrumentViewModel
}
