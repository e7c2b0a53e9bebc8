package com.quavenor.deposit_bonus.ui.notice

/**
 * The deposit bonus finish notice is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.FunctionObserver8] hands changes to as a LiveData observer.
 */
class DepositBonusFinishNoticeFragment {
    interface DepositBonusFinishNoticeCallback : (Any?) -> Unit
}
