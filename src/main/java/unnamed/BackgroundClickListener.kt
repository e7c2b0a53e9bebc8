package unnamed

import android.view.View
import com.quavenor.core.ui.fragment.IQFragment

/** The title bar's back icon: closes the screen. */
class BackgroundClickListener(private val fragment: IQFragment, @Suppress("unused") private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.close()
    }
}
