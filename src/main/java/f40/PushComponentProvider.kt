package f40

/** The app's push graph from the app component ([PushComponentBase.get]). */
object PushComponentProvider {
    @JvmStatic fun create(app: app.AppComponent): PushComponentBase = PushComponentBase.get(app)
}
