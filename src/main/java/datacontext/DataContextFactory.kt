package datacontext

import app.AppComponent

/** The data layer the phone confirmation takes from the app: the app component it was built from. */
class DataContext(val app: AppComponent)

object DataContextFactory {
    @JvmStatic
    fun create(app: AppComponent): DataContext = DataContext(app)
}
