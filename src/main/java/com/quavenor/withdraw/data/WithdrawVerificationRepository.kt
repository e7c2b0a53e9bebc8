package com.quavenor.withdraw.data

import requests.RequestsApi

/** The requests API the withdrawal's verification check asks through. */
class WithdrawVerificationRepository(val requests: RequestsApi) {

    companion object
}
