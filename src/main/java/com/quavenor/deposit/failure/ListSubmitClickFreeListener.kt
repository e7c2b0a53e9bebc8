/*
 * Acts as an observer callback that submits each non-null list it receives to the delegates
 * adapter and ignores null emissions.
 */
package com.quavenor.deposit.failure

import adapters.DelegatesAdapter

internal class ListSubmitClickFreeListener(private val adapter: DelegatesAdapter) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: Any?) {
        if (list != null) {
            adapter.submitList(list as List<Nothing>)
        }
    }
}
