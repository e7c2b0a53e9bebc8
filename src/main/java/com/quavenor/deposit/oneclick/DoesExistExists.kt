/*
 * Function object that reads the exists flag of a UserBillingInfoResponse.
 */
package com.quavenor.deposit.oneclick

import com.quavenor.core.microservices.billing.response.UserBillingInfoResponse

private object DoesExistExists : (UserBillingInfoResponse) -> Boolean {
    override fun invoke(p1: UserBillingInfoResponse): Boolean {
        return p1.exists
    }
}
