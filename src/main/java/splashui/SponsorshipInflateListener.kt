package splashui

import android.view.View
import android.view.ViewStub
import com.quavenor.R

/** Keeps the inflated sponsorship banner on its stub (tag R.id.tag_view), so it can be shown again. */
class SponsorshipInflateListener(private val stub: ViewStub) : ViewStub.OnInflateListener {
    override fun onInflate(inflated: ViewStub, view: View) {
        stub.setTag(R.id.tag_view, view)
    }
}
