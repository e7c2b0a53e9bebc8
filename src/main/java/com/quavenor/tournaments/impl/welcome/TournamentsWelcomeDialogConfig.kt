package com.quavenor.tournaments.impl.welcome

import com.quavenor.R
import com.quavenor.core.getString
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.menu.IMenuRouter

/**
 * Configuration of the tournaments' welcome dialog: a title, one line, and the buttons that open the
 * tournaments list or close the dialog.
 */
class TournamentsWelcomeDialogConfig : SimpleDialog.Config {

    override val styling = SimpleDialog.defaultStyle
    override val title: CharSequence = getString(R.string.tournaments_welcome_title)
    override val text: CharSequence = getString(R.string.tournaments_welcome_text)

    override val action1 = OpenTournamentsAction()

    override val action2 = CloseAction()

    /**
     * Closes the dialog, then opens the tournaments list the way the side menu's row does.
     */
    class OpenTournamentsAction : SimpleDialog.ActionConfig {
        override val label: CharSequence = getString(R.string.tournaments_welcome_open)

        override fun onClick(dialog: SimpleDialog) {
            dialog.close()
            IMenuRouter.router.openTournaments(dialog)
        }
    }

    /**
     * Closes the dialog.
     */
    class CloseAction : SimpleDialog.ActionConfig {
        override val label: CharSequence = getString(R.string.tournament_close)

        override fun onClick(dialog: SimpleDialog) {
            dialog.close()
        }
    }
}
