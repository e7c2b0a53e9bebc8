package com.quavenor.dialogs.kycrestriction

/**
 * The KYC trade restriction dialog is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.KycTradeRestrictionObserverAdapter] hands changes to as a LiveData observer.
 */
class KycTradeRestrictionDialog {
    interface Callback : (Any?) -> Unit
}
