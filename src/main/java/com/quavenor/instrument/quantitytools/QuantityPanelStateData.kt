package com.quavenor.instrument.quantitytools

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl
import unnamed.QuantityPanelState

/** The state of a quantity panel from the quantity in use: its text and the limits it is at. */
class QuantityPanelStateData(valueUseCase: QuantityPanelValueUseCaseImpl) {
    private val limits = valueUseCase.repo.limits

    val data: LiveData<QuantityPanelState> = valueUseCase.quantityValue.map { quantity ->
        QuantityPanelState(
            text = valueUseCase.format(quantity),
            canDecrease = !limits.isBelowLower(quantity) && quantity > limits.lower.value,
            canIncrease = quantity < limits.upper.value
        )
    }
}
