package vipui

import android.view.View
import androidx.fragment.app.Fragment

/** A panel's close button: pops the panel off its stack. */
class CloseClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.parentFragmentManager.popBackStack()
    }
}
