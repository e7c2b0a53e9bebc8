package withdrawselection

import com.quavenor.core.ResourceProvider
import com.quavenor.withdraw.selection.WithdrawSelectionViewModel

/** The withdrawal fields' link to the shared method selection, with the app's texts. */
class SelectionBridge(
    val selectionViewModel: WithdrawSelectionViewModel,
    val resourcer: ResourceProvider
)
