package rollover

/** The saved rollover choices: whether a rollover is confirmed in one click. */
interface RolloverPreferences {
    fun setOneClickEnabled(enabled: Boolean)
    fun isOneClickEnabled(): Boolean
}
