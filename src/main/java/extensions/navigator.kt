package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The stack a screen was added to: pop it to close the screen. */
val Fragment.navigator: FragmentManager get() = parentFragmentManager
