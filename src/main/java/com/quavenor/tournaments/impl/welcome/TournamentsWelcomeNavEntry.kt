package com.quavenor.tournaments.impl.welcome

import android.content.Context
import androidx.fragment.app.Fragment
import com.quavenor.dialogs.SimpleDialog

/**
 * Builds the tournaments' welcome dialog.
 */
class TournamentsWelcomeNavEntry : (Context) -> Fragment {

    override fun invoke(context: Context): Fragment = SimpleDialog.newInstance(TournamentsWelcomeDialogConfig())
}
