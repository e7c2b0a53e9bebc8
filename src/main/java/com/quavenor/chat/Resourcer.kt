package com.quavenor.chat

/** Texts of the app's resources, for the chat's parts that build messages. */
interface Resourcer {
    fun getString(id: Int, vararg args: Any): String
}
