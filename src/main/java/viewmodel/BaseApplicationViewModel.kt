package viewmodel

import android.app.Application

/** A view model that holds the Application; the default factory builds it from its one Application argument. */
open class BaseApplicationViewModel(app: Application) : BaseAppViewModel(app)
