/*
 * A BaseEvent subclass nesting two enums, one for account types and one for sign-up methods, each
 * pairing a constant with a string value.
 */
package com.amplitude.ampli

import com.amplitude.core.events.BaseEvent

class SignUp: BaseEvent() {

    /**
     * Account type
     */
    enum class AccountType(val value: String) {
        TRIAL("Trial"),
        INDIVIDUAL("Individual"),
        TESTING("Testing"),
        INSTITUTIONAL("Institutional"),
    }
    /**
     * Sign up type
     */
    enum class SignUpType(val value: String) {
        GOOGLE("Google"),
        FACEBOOK("Facebook"),
        EMAIL("Email"),
        PHONE("Phone"),
        WHATS_APP("WhatsApp"),
        /**
         * Value contains a space.
         */
        APPLE_ID("Apple ID"),
        LINE("Line"),
    }

}
