package ne

import android.os.Bundle
import androidx.fragment.app.Fragment

/** This fragment's arguments; throws when it has none. */
fun Fragment.requireArgs(): Bundle = requireArguments()
