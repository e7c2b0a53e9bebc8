package ne

import android.os.Bundle
import androidx.fragment.app.Fragment

/** This fragment's arguments; throws when it has none: [unnamed.FragmentArgs.requireArgs]. */
fun Fragment.requireArgs(): Bundle = unnamed.FragmentArgs.requireArgs(this)
