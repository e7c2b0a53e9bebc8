package com.quavenor.withdraw.data

import com.quavenor.core.connect.compat.BusRequestFactory

/** The requests API the withdrawal's verification check asks through. */
class WithdrawVerificationRepository(val requests: BusRequestFactory) {

    companion object
}
