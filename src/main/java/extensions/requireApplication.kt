package extensions

import androidx.fragment.app.Fragment
import app.AppComponent

/** The app component of [fragment]'s application (the fragment must be attached). */
fun requireApplication(fragment: Fragment): AppComponent = app.ApplicationProvider[fragment.requireContext()]
