package com.quavenor.charttools.tools.delegate

import android.app.Activity
import android.view.ViewGroup

/** What a chart tools content screen is given by its host: the activity and the container its view goes into. */
interface ToolsContext {
    val activity: Activity
    val container: ViewGroup?
}
