package ui

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The fragment's arguments; throws when it has none. */
fun args(fragment: Fragment): Bundle = fragment.requireArguments()
