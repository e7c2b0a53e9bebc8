package com.quavenor.core.microservices.billing.response

/** A billing restriction on a card or method: its id and status. */
typealias BillingRestriction = com.quavenor.core.microservices.withdraw.response.BillingRestrictionId
