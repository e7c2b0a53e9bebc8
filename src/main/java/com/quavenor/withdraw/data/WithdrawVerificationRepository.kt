package com.quavenor.withdraw.data

import requests.RequestsApi

/**
 * Only stores the requests API and exposes no members of its own.
 */
class WithdrawVerificationRepository(private val requests: RequestsApi) {

    companion object
}
