/*
 * Renders a PanelState into the panel: if tp or sl is present the container is hidden and the stub
 * shown, otherwise the container shows and the stub is hidden. Level rows are bound and titled
 * only when panel.binding is non-null after the stub is prepared.
 */
package com.quavenor.instrument.marginal.horizont.tpsl

import android.view.View
import com.quavenor.R
import com.quavenor.core.ext.gone
import com.quavenor.core.ext.isInflated
import com.quavenor.core.ext.setVisible
import com.quavenor.core.ext.string
import com.quavenor.instrument.marginal.horizont.tpsl.TpslBinding
import com.quavenor.instrument.marginal.horizont.tpsl.TpslPanelUseCase.PanelState

internal class MarginTpslPanelViewBindTo1(private val panel: MarginTpslPanelView) :
    Function1<PanelState, Unit> {

    override fun invoke(state: PanelState) {
        val stub = panel.stub
        val tp = state.tp
        val sl = state.sl
        val hasLevels = tp != null || sl != null

        panel.container.setVisible(!hasLevels)

        if (hasLevels) {

            // The first inflation goes through PopupFactory as the inflate listener; later calls
            // rebind from the view stored under R.id.tag_view.
            if (!stub.isInflated()) {
                stub.setOnInflateListener(PopupFactory(stub, panel))
                stub.inflate()
            } else {
                panel.binding = TpslBinding.bind(stub.getTag(R.id.tag_view) as View)
            }

            stub.visibility = View.VISIBLE

            panel.binding?.let {
                val tpLevel = it.tpLevel
                // A null tp or sl is still passed to bindLevel.
                MarginTpslPanelView.bindLevel(panel, tpLevel, tp)
                val slLevel = it.slLevel
                MarginTpslPanelView.bindLevel(panel, slLevel, sl)

                val context = panel.container

                tpLevel.title.text = context.string(R.string.tp)
                slLevel.title.text = context.string(R.string.sl)
            }
        } else stub.gone()
    }
}
