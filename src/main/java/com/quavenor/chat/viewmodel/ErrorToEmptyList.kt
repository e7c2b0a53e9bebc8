/*
 * Maps any Throwable to an empty room list, used as an error fallback.
 */
package com.quavenor.chat.viewmodel

import com.quavenor.core.microservices.chat.response.ChatRoom

internal class ErrorToEmptyList : Function1<Throwable, List<ChatRoom>> {
    override fun invoke(t: Throwable): List<ChatRoom> {
        return emptyList()
    }
}
