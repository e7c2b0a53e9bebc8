package finish

import androidx.core.os.bundleOf
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** The onboarding's last screen; it is told whether the onboarding was completed. */
class FinishScreen : IQFragment() {

    object Factory {
        fun create(completed: Boolean): NavigatorEntry =
            NavigatorEntry.from(FinishScreen::class.java, bundleOf(ARG_COMPLETED to completed))
    }

    companion object {
        const val ARG_COMPLETED = "ARG_COMPLETED"

        val factory = Factory
    }
}
