package pushactions

import android.os.Bundle

/** What a received push asks the app to do, made from the push's [type] and data. */
open class PushAction(val type: String, val data: Bundle)
