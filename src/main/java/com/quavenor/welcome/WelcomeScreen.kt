package com.quavenor.welcome

import android.os.Parcelable

/** A screen of the welcome flow, kept in saved state, so each one is Parcelable (see LoginScreen). */
abstract class WelcomeScreen : Parcelable
