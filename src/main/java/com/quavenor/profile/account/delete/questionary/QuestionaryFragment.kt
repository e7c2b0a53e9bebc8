/*
 * Runs the deletion flow's questionnaire screen. When the view is created, it takes the wizard
 * from the flow's component and builds a QuestionaryViewModel through a custom factory. The same
 * wizard fills the view model's first two arguments, followed by its features provider and
 * localization. From then on, comment edits and taps on Continue go straight to that view model.
 */
package com.quavenor.profile.account.delete.questionary

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.profile.account.delete.di.AccountDeletionComponent

/**
 * The deletion flow's first screen: why the user leaves (a comment), then Continue to the
 * confirmation.
 */
class QuestionaryFragment : IQFragment(R.layout.fragment_account_deletion_questionary) {

    companion object {
        fun navEntry() = NavigatorEntry.from(QuestionaryFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolved before the factory, which captures it. ViewModelProvider calls create only when
        // this fragment has no QuestionaryViewModel stored yet, so a recreated view keeps the
        // existing view model.
        val wizard = AccountDeletionComponent.get(this).viewModelProvider().get(this)
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                QuestionaryViewModel(wizard, wizard, wizard.featuresProvider, wizard.localization) as T
        })[QuestionaryViewModel::class.java]
        // A null Editable becomes an empty string, so the view model always gets a non-null
        // comment, even after the field is cleared.
        view.requireViewById<EditText>(R.id.questionaryComment).doAfterTextChanged { viewModel.onCommentChanged(it?.toString().orEmpty()) }
        view.requireViewById<TextView>(R.id.questionaryNext).setOnClickListener { viewModel.onNextClick() }
    }
}
