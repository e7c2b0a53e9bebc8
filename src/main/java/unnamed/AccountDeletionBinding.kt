package unnamed

import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.TitleBar

/** The views of fragment_account_deletion: the flow's progress and its title bar. */
class AccountDeletionBinding(
    private val rootView: LinearLayout,
    val deleteAccountProgress: ProgressBar,
    val deleteAccountTitleBar: TitleBar,
) : ViewBinding {
    override val root: LinearLayout get() = rootView
}
