package coreext

import android.content.Context
import androidx.fragment.app.Fragment

/** The context a screen's graph is built from: its fragment's context. */
fun backPressedHolder(fragment: Fragment): Context = fragment.requireContext()
