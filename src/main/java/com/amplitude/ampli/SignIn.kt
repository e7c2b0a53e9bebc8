/*
 * A BaseEvent subclass nesting an enum that pairs sign-in methods with string values.
 */
package com.amplitude.ampli

import com.amplitude.core.events.BaseEvent

class SignIn: BaseEvent() {

    /**
     * Sign in type
     */
    enum class SignInType(val value: String) {
        GOOGLE("Google"),
        FACEBOOK("Facebook"),
        EMAIL("Email"),
        PHONE("Phone"),
        WHATS_APP("WhatsApp"),
        /**
         * Its value contains a space.
         */
        APPLE_ID("Apple ID"),
        LINE("Line"),
    }

}
