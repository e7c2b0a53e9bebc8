package core

import android.app.Application
import com.quavenor.core.CoreServices

/** The running application: [CoreServices.getApp]. */
fun getApp(): Application = CoreServices.getApp()
