package islamicactivate

/** The activation popup's state: whether closing it leads on to the Islamic menu tooltip. */
data class IslamicActivateState(val showMenuTooltip: Boolean)
