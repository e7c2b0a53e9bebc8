package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** A view model that holds the Application. */
open class BaseAppViewModel(app: Application) : AndroidViewModel(app)
