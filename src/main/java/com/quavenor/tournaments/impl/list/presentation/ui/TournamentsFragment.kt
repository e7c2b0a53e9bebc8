/*
 * Shows the tournaments list as plain text rows built by hand in a LinearLayout. The list view
 * model comes from the component's provider through a fragment-scoped ViewModelProvider. The
 * interactor's tournament stream is observed on the main thread and rebuilds the rows on each
 * emission. Taps reach the view model through function objects built from its class, a method name
 * and a signature string.
 */
package com.quavenor.tournaments.impl.list.presentation.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import com.quavenor.tournaments.impl.list.presentation.viewmodel.TournamentListViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The tournaments list: the current tournaments or, with History picked, the finished ones; a
 * tournament tapped opens its details (the tournaments router's registration), "Learn more" the
 * tournaments' terms. Its actions are the list view model's bound references (TournamentsScreenFunction*).
 */
class TournamentsFragment : IQFragment(R.layout.fragment_tournaments_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = TournamentsComponent.get(requireContext())
        val model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = component.listViewModelProvider.get() as T
        })[TournamentListViewModel::class.java]
        val owner = TournamentListViewModel::class.java
        // Mode 0 is the current tournaments and mode 1 the history, as the two buttons below pass
        // them.
        val onMode = TournamentsScreenFunction1Int(1, model, owner, "setModeSelected", "setModeSelected(I)V", 0)
        val onTournament = TournamentsScreenFunction1Long(1, model, owner, "openTournament", "openTournament(J)V", 0)
        val onLearnMore = TournamentsScreenFunction0(0, model, owner, "openLearnMore", "openLearnMore()V", 0)

        observeAsFragmentAction(model.navigation.events)
        view.requireViewById<View>(R.id.tournamentsCurrent).setOnClickListener { onMode(0) }
        view.requireViewById<View>(R.id.tournamentsHistory).setOnClickListener { onMode(1) }
        view.requireViewById<View>(R.id.tournamentsLearnMore).setOnClickListener { onLearnMore() }
        val list = view.requireViewById<LinearLayout>(R.id.tournamentsList)
        // Every emission clears and re-adds all rows; the empty error handler leaves the last rows
        // on screen when the stream fails.
        addDisposable(model.interactor.observeTournaments()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tournaments ->
                list.removeAllViews()
                tournaments.forEach { tournament ->
                    list.addView(TextView(list.context).apply {
                        text = tournament.name
                        setTextColor(0xFFFFFFFF.toInt())
                        // These padding values are pixels, not dp.
                        setPadding(0, 24, 0, 24)
                        setOnClickListener { onTournament(tournament.id) }
                    })
                }
            }, {}))
        // Only a first creation selects the current mode; a restored fragment skips this so the
        // mode picked before is not reset.
        if (savedInstanceState == null) onMode(0)
    }

    companion object {
        /**
         * The class's full name, also passed as the tag of its nav entry.
         */
        val TAG: String = TournamentsFragment::class.java.name

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(TournamentsFragment::class.java, null, TAG)
    }
}
