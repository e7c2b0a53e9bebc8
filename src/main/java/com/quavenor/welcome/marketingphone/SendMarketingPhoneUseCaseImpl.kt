/*
 * Sends an optional marketing phone number through the chat API as a Completable. The send is
 * skipped for some input, and a failed send is turned into normal completion, so callers can chain
 * it without error handling.
 */
package com.quavenor.welcome.marketingphone

import chatapi.ChatApi
import com.quavenor.core.Core
import com.quavenor.core.microservices.chat.ChatRequests
import io.reactivex.Completable
import j90.MarketingPhoneFeatures

class SendMarketingPhoneUseCaseImpl {
    private val chatRequests: ChatApi
    private val features: MarketingPhoneFeatures

    init {
        Core.instance.appComponent().welcomeComponent()
        chatRequests = ChatRequests
        features = MarketingPhoneFeatures()
    }

    fun execute(phone: String?): Completable {
        // A null or blank phone, or a disabled feature, skips the API entirely. For example, "  "
        // falls through to Completable.complete().
        phone?.takeIf { it.isNotBlank() && features.isEnabled() }?.let {
            // a failed send completes normally
            return chatRequests.sendMarketingPhone(phone)
                .doOnError { }
                .onErrorComplete()
        }
        return Completable.complete()
    }

    companion object
}
