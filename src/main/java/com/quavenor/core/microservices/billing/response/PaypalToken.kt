/*
 * JSON model with one nullable token, writable only inside the class.
 */
package com.quavenor.core.microservices.billing.response

import com.quavenor.core.util.JsonModel

import t6.b_2

@JsonModel
class PaypalToken {
    @b_2("token")
    var token: String? = null
        private set
}
