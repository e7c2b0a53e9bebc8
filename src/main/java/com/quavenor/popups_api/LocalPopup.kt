package com.quavenor.popups_api

/**
 * A popup the app raises itself (not sent by the popup server). Its id is `local:<class>`;
 * subclasses that can stand more than once at a time add a suffix to [localId].
 */
abstract class LocalPopup : IPopup() {

    /** `local:<class name>`, set before subclass initializers run so their ids can use it. */
    val localId: String = "local:${javaClass.name}"

    /** The same as [localId]. */
    val prefix: String get() = localId

    override val id: String get() = localId

    /** Whether the user may skip the popup (an onboarding welcome). */
    open val isSkippable: Boolean get() = false

    /** Whether only one popup of this kind may stand in the queue. */
    open val isUnique: Boolean get() = false
}
