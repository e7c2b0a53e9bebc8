/*
 * Base for app-created popups, supplying a prefix from the runtime class name and a construction
 * timestamp.
 */
package com.quavenor.popups

abstract class LocalPopup : IPopup() {

    val idPrefix: String = "local:${javaClass.name}"
    val createdAtMillis: Long = System.currentTimeMillis()
}
