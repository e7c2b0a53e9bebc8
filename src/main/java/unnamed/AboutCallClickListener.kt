package unnamed

import android.view.View
import com.quavenor.vip.AboutVipFragment
import com.quavenor.vip.RequestCallFragment

/** The VIP panel's call button: opens the call request over the screen. */
class AboutCallClickListener(private val fragment: AboutVipFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        RequestCallFragment.show(fragment, popUp = true)
    }
}
