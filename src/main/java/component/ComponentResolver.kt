package component

import android.content.Context
import app.AppComponent
import com.quavenor.instrument.di.InstrumentPanelComponent
import com.quavenor.instrument.di.InstrumentPanelComponentImpl
import com.quavenor.instrument.di.InstrumentPanelDependencies

/** Finds the instrument panel's graph of an app component (the Application), making it on first use. */
object ComponentResolver {

    fun resolve(app: AppComponent): Any =
        app.component(InstrumentPanelComponent::class.java) {
            InstrumentPanelComponentImpl(InstrumentPanelDependencies.from(app, app as Context))
        }
}
