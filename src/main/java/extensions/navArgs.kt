package extensions

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The fragment's arguments; they must have been set. */
val Fragment.navArgs: Bundle get() = requireArguments()
