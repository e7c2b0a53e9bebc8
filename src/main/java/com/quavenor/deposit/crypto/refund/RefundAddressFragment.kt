package com.quavenor.deposit.crypto.refund

/**
 * The crypto deposit's refund address screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.RefundAddressObserverAdapter] hands changes to as a LiveData observer.
 */
class RefundAddressFragment {
    interface Callback : (Any?) -> Unit
}
