/*
 * Shows the user's sessions as plain text rows built in code, with an error line under them. The
 * view model's LiveData drives both. Observers are tied to the view lifecycle, so they stop when
 * the view is destroyed.
 */
package com.quavenor.security.activesessions

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar
import java.util.Date

/** The user's signed-in sessions: platform, address and when each was last active. */
class ActiveSessionsFragment : IQFragment(R.layout.fragment_active_sessions) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TitleBar>(R.id.titleBar).setOnIconClickListener { close() }
        val list = view.requireViewById<LinearLayout>(R.id.sessionsList)
        val error = view.requireViewById<TextView>(R.id.sessionsError)
        val viewModel = ViewModelProvider(this)[ActiveSessionsViewModel::class.java]
        // Every update rebuilds the rows. removeAllViews runs first, so rows from an earlier list
        // never remain.
        viewModel.sessions.observe(viewLifecycleOwner) { sessions ->
            list.removeAllViews()
            sessions.forEach { session ->
                list.addView(TextView(requireContext()).apply {
                    // Date reads session.modified as epoch milliseconds. The date and time formats
                    // follow the device's locale and its 12- or 24-hour setting.
                    val time = DateFormat.getDateFormat(context).format(Date(session.modified)) + " " +
                        DateFormat.getTimeFormat(context).format(Date(session.modified))
                    text = getString(R.string.security_session_row, session.platform.toString(), session.ip, time)
                    setTextColor(resources.getColor(R.color.welcome_text, null))
                    // These values are raw pixels, not dp, so the spacing changes with screen
                    // density.
                    setPadding(0, 16, 0, 16)
                })
            }
        }
        // A null message hides the error line. An empty string, which the view model sets for a
        // failure with no message, still shows the line, empty.
        viewModel.error.observe(viewLifecycleOwner) { message ->
            error.visibility = if (message == null) View.GONE else View.VISIBLE
            error.text = message
        }
        // Loads only on first creation. After a rotation the same view model keeps its values, and
        // the observers receive the last ones again.
        if (savedInstanceState == null) viewModel.load()
    }

    companion object {
        val navEntry: NavigatorEntry
            get() = NavigatorEntry.from(ActiveSessionsFragment::class.java)
    }
}
