package vj

import com.quavenor.core.microservices.billing.response.deposit.Limit

/** The picked method's limit in the picked currency (null when the method names none). */
data class DelegateIdItem(val limit: Limit?)
