package buttons

import com.quavenor.core.ButtonText

/** A button of a status screen: its text (read when shown), its colour style (null: the plain one) and its action. */
class StatusButton<C>(
    val text: () -> ButtonText,
    val colorStyle: C?,
    val onClick: () -> Unit
)
