package jb0

/** The withdrawal screens' requests: [com.quavenor.withdrawal.data.WithdrawalRequests]. */
typealias WithdrawRequests = com.quavenor.withdrawal.data.WithdrawalRequests
