/*
 * Turns a verification method and identifier pair into button text, normally the identifier
 * itself.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.auth.response.VerifyMethod

class IdentifierMapper(private val viewModel: VerifyAuthViewModel) : (Pair<VerifyMethod, String>) -> ButtonText {
    override fun invoke(pair: Pair<VerifyMethod, String>): ButtonText {
        val (method, identifier) = pair

        // Only push with an empty identifier gets the view model's push identifier text; any other
        // method with an empty identifier still goes through fromString.
        return if (method == VerifyMethod.PUSH && identifier.isEmpty()) {
            viewModel.messages.pushIdentifierText
        } else {
            ButtonText.fromString(identifier)
        }
    }
}
