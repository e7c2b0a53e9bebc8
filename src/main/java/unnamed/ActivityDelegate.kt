package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quavenor.core.ui.fragment.IQFragment

/**
 * Sets the soft-input mode of the screen's activity window ([softInputMode], a
 * WindowManager.LayoutParams SOFT_INPUT_* value) once the screen's view exists.
 */
class ActivityDelegate(private val activity: FragmentActivity?, private val softInputMode: Int) : FragmentDelegate {
    override fun onViewCreated(fragment: IQFragment, view: View) {
        activity?.window?.setSoftInputMode(softInputMode)
    }
}
