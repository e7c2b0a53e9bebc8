/*
 * A password change screen. The input is checked locally and then sent through AuthManager. Every
 * outcome is written as a Data to the view model's result, and a single observer turns it into
 * field errors, a general message or closing the screen.
 */
package com.quavenor.security.changepass

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import authresult.InvalidDataResult
import authresult.MessageResult
import authresult.SuccessResult
import com.quavenor.R
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.ChangePasswordAuthInfo
import com.quavenor.core.rx.bg
import com.quavenor.core.rx.ui
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar

/**
 * A new password, typed twice: the auth manager's password change; the answer goes to
 * [ChangePassViewModel.result], per field.
 */
class ChangePassFragment : IQFragment(R.layout.fragment_change_pass) {

    /**
     * Lazy, so the view model is looked up on first use in onViewCreated, when the fragment is
     * already attached.
     */
    private val viewModel by lazy { ChangePassViewModel.get(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TitleBar>(R.id.titleBar).setOnIconClickListener { close() }
        val newPassword = view.requireViewById<EditText>(R.id.changePassNew)
        val repeat = view.requireViewById<EditText>(R.id.changePassRepeat)
        val other = view.requireViewById<TextView>(R.id.changePassError)
        view.requireViewById<View>(R.id.changePassSave).setOnClickListener {
            submit(newPassword.text.toString(), repeat.text.toString())
        }
        // Each Data replaces all three error places at once, so an earlier error clears when a new
        // result has none.
        viewModel.result.observe(viewLifecycleOwner) { data ->
            newPassword.error = data.newError
            repeat.error = data.repeatError
            other.text = data.otherError
            other.visibility = if (data.otherError == null) View.GONE else View.VISIBLE
            // Closes only on success. On every other result the screen stays, with its errors
            // shown.
            if (data.isSuccess) close()
        }
    }

    private fun submit(password: String, repeat: String) {
        // The checks run in order. For example, "" and "" report the empty error rather than a
        // mismatch, and "abc" and "abd" report a mismatch without sending a request. Otherwise the
        // answer is mapped by type: SuccessResult closes the screen, InvalidDataResult marks the
        // new password field, and MessageResult, any other result or a failed request shows the
        // general message. Each falls back to security_password_refused when there is no text.
        when {
            password.isEmpty() -> viewModel.result.value = ChangePassViewModel.Data(newError = getString(R.string.security_password_empty))
            password != repeat -> viewModel.result.value = ChangePassViewModel.Data(repeatError = getString(R.string.security_password_mismatch))
            else -> addDisposable(
                AuthManager.changePassword(ChangePasswordAuthInfo(password, repeat, null))
                    .subscribeOn(bg)
                    .observeOn(ui)
                    .subscribe({ result ->
                        viewModel.result.value = when (result) {
                            is SuccessResult -> ChangePassViewModel.Data(isSuccess = true)
                            is InvalidDataResult -> ChangePassViewModel.Data(newError = result.message ?: getString(R.string.security_password_refused))
                            is MessageResult -> ChangePassViewModel.Data(otherError = result.message?.toString() ?: getString(R.string.security_password_refused))
                            else -> ChangePassViewModel.Data(otherError = getString(R.string.security_password_refused))
                        }
                    }, { viewModel.result.value = ChangePassViewModel.Data(otherError = it.message ?: getString(R.string.security_password_refused)) })
            )
        }
    }

    companion object {
        val navEntry: NavigatorEntry
            get() = NavigatorEntry.from(ChangePassFragment::class.java)
    }
}
