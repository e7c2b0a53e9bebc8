package appdeps

/** The app-wide object graph the Application implements: [app.AppComponent]. */
typealias AppComponent = app.AppComponent
