package com.quavenor.welcome.phone

import androidx.lifecycle.ViewModel

/** What a registration form's identifier field takes: a phone or an email (kept across the form's views). */
class IdentifierInputViewModel : ViewModel() {
    var isPhone = false
}
