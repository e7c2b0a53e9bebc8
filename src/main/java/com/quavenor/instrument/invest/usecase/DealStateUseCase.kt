package com.quavenor.instrument.invest.usecase

import androidx.lifecycle.MutableLiveData

/**
 * The invest panel's deal animation: START when an order goes out, END when its position opened,
 * CLOSE when it failed. The panel plays or closes the animation on each value.
 */
class DealStateUseCase {
    enum class DealAnimationState { START, END, CLOSE }

    val animationState = MutableLiveData<DealAnimationState>()

    /** Back to no animation (a deal that ended without END or CLOSE). */
    fun reset() {
        animationState.postValue(DealAnimationState.CLOSE)
    }
}
