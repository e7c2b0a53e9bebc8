package popupdi

import popups.PopupSupplier

/** A feature graph that gives access to the popup queue. */
interface PopupComponent {
    val popupsDependencies: PopupsDependencies

    interface PopupsDependencies {
        fun popupSupplier(): PopupSupplier
    }
}
