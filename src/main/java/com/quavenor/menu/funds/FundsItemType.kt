package com.quavenor.menu.funds

/** What a tap on the funds screen's balance row hit: the row itself, its Deposit or its Withdraw. */
enum class FundsItemType {
    BALANCE,
    DEPOSIT,
    WITHDRAW
}
