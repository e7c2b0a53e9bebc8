package rightpanelui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.delegates.InstrumentDelegate

/** Runs each navigation the panel's view model posts on the delegate's host fragment, while it is added. */
class NavigationObserver(private val delegate: InstrumentDelegate) : Observer<(IQFragment) -> Unit> {
    override fun onChanged(value: (IQFragment) -> Unit) {
        val host: Fragment = delegate.fragment
        if (host.isAdded) value(delegate.fragment)
    }
}
