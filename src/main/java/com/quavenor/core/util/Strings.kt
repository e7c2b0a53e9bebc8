package com.quavenor.core.util

import android.util.Patterns

/** Whether the text is an email address (an identity that is not one is taken for a phone number). */
fun String?.isEmail(): Boolean = this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()
