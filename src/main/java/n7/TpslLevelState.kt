package n7

/** A take-profit or stop-loss level being edited: none set, or set at [TpslLevelSome.level]. */
sealed class TpslLevelState

/** No level set. */
object TpslLevelNone : TpslLevelState()

/** A level set at [level]. */
data class TpslLevelSome(val level: Double) : TpslLevelState()
