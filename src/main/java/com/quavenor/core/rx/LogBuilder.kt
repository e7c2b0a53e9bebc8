/*
 * Collects a log line's sender, message, priority, category and throwable through block setters,
 * then writes it once with Log.println; buildLog makes a fresh builder for each call.
 */
package com.quavenor.core.rx

import android.util.Log

/**
 * The small logging DSL of the Rx helpers: `buildLog { sender { }; message { }; priority { }; category { } }`
 * writes one line to the Android log.
 */
class LogBuilder {
    enum class Priority(val level: Int) { VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARNING(Log.WARN), ERROR(Log.ERROR) }
    enum class Category { GENERAL, NETWORK, UI }

    /**
     * These let DSL blocks write priority { WARNING } without naming the enum.
     */
    val VERBOSE = Priority.VERBOSE
    val DEBUG = Priority.DEBUG
    val INFO = Priority.INFO
    val WARNING = Priority.WARNING
    val ERROR = Priority.ERROR
    val GENERAL = Category.GENERAL
    val NETWORK = Category.NETWORK
    val UI = Category.UI

    private var sender: String? = null
    private var message: String? = null
    /**
     * When left unset, a line goes out at DEBUG under GENERAL.
     */
    private var priority = Priority.DEBUG
    private var category = Category.GENERAL
    private var throwable: Throwable? = null

    fun sender(block: () -> String?) { sender = block() }
    fun message(block: () -> String?) { message = block() }
    fun priority(block: () -> Priority) { priority = block() }
    fun category(block: () -> Category) { category = block() }
    fun throwable(block: () -> Throwable?) { throwable = block() }

    fun write() {
        // Category NETWORK and message "timeout" give "[NETWORK] timeout"; a null message leaves
        // "[NETWORK] ".
        val text = "[${category.name}] ${message.orEmpty()}"
        val t = throwable
        // A null sender uses the tag "IQ"; a throwable's stack trace follows on a new line.
        Log.println(priority.level, sender ?: "IQ", if (t == null) text else text + '\n' + Log.getStackTraceString(t))
    }
}

inline fun buildLog(block: LogBuilder.() -> Unit) {
    LogBuilder().apply(block).write()
}
