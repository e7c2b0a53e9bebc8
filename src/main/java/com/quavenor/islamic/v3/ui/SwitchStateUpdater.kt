package com.quavenor.islamic.v3.ui

import kotlinx.coroutines.flow.FlowCollector

/** Puts the account's Islamic flag into the item's switch. */
internal class SwitchStateUpdater(private val model: IslamicAccountViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model.switchState.value = value
    }
}
