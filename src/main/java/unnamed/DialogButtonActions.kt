package unnamed

import com.quavenor.dialogs.SimpleDialog

/** The main button of a two-button dialog, given by the screen that opens it. */
interface PrimaryButtonAction : SimpleDialog.Action

/** The second button of a two-button dialog, given by the screen that opens it. */
interface SecondaryButtonAction : SimpleDialog.Action
