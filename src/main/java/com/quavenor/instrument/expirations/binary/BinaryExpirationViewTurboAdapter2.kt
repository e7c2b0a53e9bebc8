package com.quavenor.instrument.expirations.binary


/** Forwards a group click from the turbo list to the view model. */
internal class TurboGroupClickHandler(
    private val receiver: BinaryExpirationChooserViewModel
) : (GroupItem) -> Unit {
    /**
     * Each click is pushed onto the view model's action stream instead of being handled here.
     */
    override fun invoke(item: GroupItem) {
        receiver.actions.onNext(toggleGroup(item))
    }
}
