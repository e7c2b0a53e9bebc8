package com.quavenor.instrument.expirations.binary


/** Forwards a group click from the binary list to the view model. */
internal class BinaryGroupClickHandler(
    private val receiver: BinaryExpirationChooserViewModel
) : (GroupItem) -> Unit {
    override fun invoke(item: GroupItem) {
        // Each click is pushed onto the view model's action stream instead of being handled here.
        receiver.actions.onNext(toggleGroup(item))
    }
}
