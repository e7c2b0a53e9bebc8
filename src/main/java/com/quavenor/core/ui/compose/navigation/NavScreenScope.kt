/*
 * Declares a scope typed by a Parcelable; navScreenScope builds an empty anonymous instance of it
 * for type T.
 */
package com.quavenor.core.ui.compose.navigation

import android.os.Parcelable
import androidx.navigation.NavBackStackEntry

interface NavScreenScope<T: Parcelable> {

    companion object {
        inline fun <reified T: Parcelable> navScreenScope(entry: NavBackStackEntry): NavScreenScope<T> {
            return object : NavScreenScope<T> {}
        }
    }
}
