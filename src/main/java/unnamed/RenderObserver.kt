package unnamed

import androidx.lifecycle.Observer

/** Renders each panel state it observes. */
class RenderObserver(private val renderer: PanelRenderer) : Observer<QuantityPanelState> {
    override fun onChanged(value: QuantityPanelState) = renderer.render(value)
}
