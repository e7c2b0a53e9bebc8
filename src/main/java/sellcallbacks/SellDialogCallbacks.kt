package sellcallbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The answer waiting for the sell confirmation dialog, kept per activity: the screen that shows
 * the dialog sets [callback], and the dialog (in the same activity) hands it the user's choice.
 */
class SellDialogCallbacks : ViewModel() {

    interface Callback {
        fun onConfirm(ids: List<String>?)
        fun onCancel()
    }

    var callback: Callback? = null

    companion object {
        @JvmStatic
        fun from(fragment: Fragment): SellDialogCallbacks =
            ViewModelProvider(fragment.requireActivity())[SellDialogCallbacks::class.java]
    }
}
