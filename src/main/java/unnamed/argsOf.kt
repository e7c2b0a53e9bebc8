package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The fragment's arguments (its nav entry's bundle). */
fun Fragment.argsOf(): Bundle = requireArguments()
