package unnamed

import android.view.View
import com.quavenor.R
import com.quavenor.dialogs.whatsnew.WhatsNewViewModel

/**
 * The clicks of the "What's new" dialog: the close icon closes it, each button runs its own action.
 * [kind] tells the screen that made it.
 */
class ActionClickListener(private val model: WhatsNewViewModel, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnClose -> model.onAction(WhatsNewViewModel.Action.Close)
            R.id.btnPositive -> model.onButton(model.state.positiveButton)
            R.id.btnNegative -> model.onButton(model.state.negativeButton)
        }
    }
}
