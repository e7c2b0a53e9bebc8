/*
 * Holds a Boolean event stream scoped to a `FragmentActivity`. `EmailNavigatorFragment` observes
 * it and treats a true value as a confirmed email.
 */
package com.quavenor.emailconfirmation

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.google.firebase.messaging.l
import livedata.LiveEvent

class EmailSelectionViewModel : ViewModel() {

    companion object {
        fun get(activity: FragmentActivity): EmailSelectionViewModel =
            l.a(activity, "activity", activity, EmailSelectionViewModel::class.java) as EmailSelectionViewModel
    }

    private val mutableState: LiveEvent<Boolean> = LiveEvent()

    /**
     * Exposes the same `LiveEvent` instance as `mutableState`.
     */
    val state: LiveEvent<Boolean> = mutableState
}
