package com.quavenor.withdrawal.data

/** A payout as `get-withdrawal-payouts` v3 returns it: [com.quavenor.core.microservices.withdraw.response.WithdrawPayout]. */
typealias PayoutV3 = com.quavenor.core.microservices.withdraw.response.WithdrawPayout
