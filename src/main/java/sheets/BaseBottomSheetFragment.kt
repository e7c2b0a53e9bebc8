package sheets

import android.view.KeyEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The bottom sheet base ([ia.BaseBottomSheet]) as the sheets of the dialogs part use it: a back
 * press goes to [onBackPressed], and [behavior] is the sheet's drag behaviour.
 */
abstract class BaseBottomSheetFragment(containerLayoutId: Int?) : ia.BaseBottomSheet(containerLayoutId) {

    /** Back while the sheet shows; closes it unless a subclass does otherwise. */
    open fun onBackPressed() = dismiss()

    val behavior: BottomSheetBehavior<*>
        get() = (requireDialog() as BottomSheetDialog).behavior

    override fun onStart() {
        super.onStart()
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
                true
            } else {
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }
}
