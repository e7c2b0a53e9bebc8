package com.quavenor.core.microservices.withdraw.response

/** The payout invoice: [com.quavenor.core.microservices.withdraw.WithdrawalInvoice]. */
typealias WithdrawalInvoice = com.quavenor.core.microservices.withdraw.WithdrawalInvoice
