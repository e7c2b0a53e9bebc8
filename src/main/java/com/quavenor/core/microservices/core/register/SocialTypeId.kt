package com.quavenor.core.microservices.core.register

/** Social network a user signs in with; [id] is the value the auth service expects. */
enum class SocialTypeId(val id: Int) {
    FACEBOOK(1),
    GOOGLE(2);

    override fun toString(): String = id.toString()
}
