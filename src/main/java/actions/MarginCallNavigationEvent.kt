package actions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A navigation step of the margin-call dialog, run with the dialog: the dialog closes and [route]
 * (if any) opens the next screen from it. [id] tells the steps apart: [CLOSE] (the close button) or
 * [OPEN_DEPOSIT] (the call button).
 */
class MarginCallNavigationEvent(
    val id: Int,
    private val route: ((Fragment) -> Any?)? = null
) : (IQFragment) -> Unit {

    override fun invoke(dialog: IQFragment) {
        val route = route
        if (route == null) {
            dialog.close()
            return
        }
        // The dialog's entry leaves first (queued), so the next screen opens over the screen below
        // it and is not the entry that closing pops.
        dialog.parentFragmentManager.popBackStack(dialog.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        route(dialog)
    }

    companion object {
        const val OPEN_DEPOSIT = 1
        const val CLOSE = 10
    }
}
