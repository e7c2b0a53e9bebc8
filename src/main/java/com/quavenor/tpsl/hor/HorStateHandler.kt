/*
 * Applies a view-model state to the controller's two panels. A panel is shown when its side is
 * active or the state is editable. Active sides are filled and inactive ones are reset to N/A, and
 * each clear button is enabled only for an active side. A null state leaves the views unchanged.
 */
package com.quavenor.tpsl.hor

import com.quavenor.core.ext.setVisible
import com.quavenor.tpsl.MarginTpslViewModel

internal class HorStateHandler(private val controller: HorMarginTpslController) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val state = value as MarginTpslViewModel.MarginTpslState?
        if (state != null) {
            val slValues = state.stopLoss
            val tpValues = state.takeProfit
            // Example: an inactive stop loss in an editable state stays visible but shows N/A with
            // clear disabled.
            val slPanelVisible = slValues.isActive || state.isEditable
            val tpPanelVisible = tpValues.isActive || state.isEditable
            controller.slBinding.root.setVisible(slPanelVisible)
            controller.tpBinding.root.setVisible(tpPanelVisible)

            if (slValues.isActive) {
                HorMarginTpslController.fillField(controller, controller.slBinding, slValues)
            } else {
                HorMarginTpslController.resetField(controller, controller.slBinding)
            }
            controller.slBinding.clear.isEnabled = slValues.isActive

            if (tpValues.isActive) {
                HorMarginTpslController.fillField(controller, controller.tpBinding, tpValues)
            } else {
                HorMarginTpslController.resetField(controller, controller.tpBinding)
            }
            controller.tpBinding.clear.isEnabled = tpValues.isActive

            // All four value fields follow isEditable, whether their side is active or not.
            controller.inputs.forEach { it.isEnabled = state.isEditable }
        }
    }
}
