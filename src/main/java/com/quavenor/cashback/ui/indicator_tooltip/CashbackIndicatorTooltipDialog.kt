package com.quavenor.cashback.ui.indicator_tooltip

/**
 * The cashback indicator's tooltip dialog is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.CashbackIndicatorTooltipObserverAdapter] hands changes to as a LiveData observer.
 */
class CashbackIndicatorTooltipDialog {
    interface Callback : (Any?) -> Unit
}
