package com.amplitude.ampli

class SignIn: y.a_2() {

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
         * The value differs from the constant name: APPLE_ID carries "Apple ID".
         */
        APPLE_ID("Apple ID"),
        LINE("Line"),
    }

}
