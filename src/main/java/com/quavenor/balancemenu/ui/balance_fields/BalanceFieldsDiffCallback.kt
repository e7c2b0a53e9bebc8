/*
 * Gives a change payload only when two balance field items differ in value, so an update can
 * rebind just the value, not the whole item.
 */
package com.quavenor.balancemenu.ui.balance_fields

import adapterdiff.DelegateDiffCallback as ItemDiffCallback
import u9.BalanceField

class BalanceFieldsDiffCallback : ItemDiffCallback() {

    companion object {
        const val IS_VALUE_CHANGED_PAYLOAD = "IS_VALUE_CHANGED_PAYLOAD"
    }

    override fun getChangePayload(old: Any, new: Any): Any? {
        if ((old as BalanceField).value != (new as BalanceField).value) {
            return IS_VALUE_CHANGED_PAYLOAD
        }

        return null
    }
}
