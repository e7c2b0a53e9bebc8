package unnamed

import android.view.View

/** Takes a tap and does nothing with it, so that it goes no further. */
class NoopClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
