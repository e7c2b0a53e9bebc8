/*
 * A view model that holds three LiveEvent channels, each also exposed under a second name that
 * refers to the same instance.
 */
package com.quavenor.phoneconfirmation

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.google.firebase.messaging.l
import livedata.LiveEvent

class PhoneSelectionViewModel : ViewModel() {

    companion object {
        fun get(activity: FragmentActivity): PhoneSelectionViewModel {
            // The `as` cast throws a ClassCastException if l.a returns anything other than this
            // type.
            return l.a(activity, "a", activity, PhoneSelectionViewModel::class.java) as PhoneSelectionViewModel
        }
    }

    val objectSignal = LiveEvent<Any?>()

    val objectSignals = objectSignal

    val flagSignal = LiveEvent<Boolean>()

    val flagSignals = flagSignal

    val booleanSignal = LiveEvent<Boolean>()

    val booleanSignals = booleanSignal
}
