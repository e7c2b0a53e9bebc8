package openposition

/** Whether an open-position request of one side (buy or sell) is still in flight. */
data class LoaderOpenPositionState(val isBuy: Boolean, val isOpen: Boolean)
