package com.quavenor.withdrawal.statuses

/** Colour styles of the status screen's main button. */
enum class WithdrawalStatusButtonColor { SUCCESS, ERROR }
