package popup

import com.quavenor.dialogs.whatsnew.WhatsNewDialog
import com.quavenor.dialogs.whatsnew.WhatsNewViewModel
import io.reactivex.functions.Action

/** A popup's request action went through: the popup is closed, and reports that action. */
class PopupActionSubscriber(private val dialog: WhatsNewDialog, private val model: WhatsNewViewModel) : Action {
    override fun run() {
        model.state.closed = true
        dialog.sendPopupEvent(WhatsNewViewModel.Action.SetMarginal.name)
    }
}
