package lt

/** The one-click switch of a deal confirmation. */
interface OneClickModel {
    val onOneClickSwitch: (Boolean) -> Unit

    val isOneClickEnabled: Boolean
}
