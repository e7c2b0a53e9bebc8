package messages

import android.content.Context

/** The texts of the withdrawal's verification warnings, from the app's resources of [context]. */
class WarningMessageProvider(val context: Context)
