package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/** Closes the fragment it belongs to: pops it from the manager that holds it. */
class DismissClickListener(private val fragment: Fragment, @Suppress("unused") private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.isAdded && !fragment.isStateSaved) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }
}
