package com.quavenor.portfolio.details

import androidx.lifecycle.MediatorLiveData

/** Passes each value it gets on to a mediator live data. */
class ValueForwarder<T>(
    private val target: MediatorLiveData<T>,
    @Suppress("unused") private val id: Int
) : (T) -> Unit {
    override fun invoke(value: T) {
        target.value = value
    }
}
