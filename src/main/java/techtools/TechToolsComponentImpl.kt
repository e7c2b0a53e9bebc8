package techtools

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.charttools.di.ExternalTechToolsComponent
import com.quavenor.charttools.di.TechToolsComponent
import com.quavenor.charttools.scripts.ScriptsIndicatorRepositoryImpl
import com.quavenor.charttools.scripts.add.ImportScriptViewModel
import com.quavenor.charttools.scripts.add.TabsRestartLambda
import com.quavenor.core.CoreServices
import javax.inject.Provider
import unnamed.ChartToolsDependencies
import unnamed.ChartToolsProvider
import unnamed.Clipboard
import unnamed.DependencyProvider
import unnamed.ScriptSaver

/**
 * The chart tools' graph: the import-script screen's view model (from [tabsRestartLambda]) and the
 * shared helpers the other screens take; [viewModelFactory] makes the view models by class.
 */
class TechToolsComponentImpl : TechToolsComponent, DependencyProvider, ChartToolsDependencies {

    lateinit var tabsRestartLambda: TabsRestartLambda
    lateinit var benefitItemProvider: Provider<ChartToolsProvider>
    lateinit var toolsFactoryProvider: Provider<ScriptSaver>
    lateinit var delegateIdValueProvider: Provider<Context>
    lateinit var useCase2Provider: Provider<Clipboard>

    override fun viewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            ImportScriptViewModel::class.java -> tabsRestartLambda.get() as T
            else -> throw IllegalArgumentException("The chart tools make no ${modelClass.name}")
        }
    }

    override fun dependencyProvider(): ChartToolsProvider = benefitItemProvider.get()

    /** What the import-script screen takes from the core: the app's context (for the clipboard). */
    class ScriptsAddDependencyProvider(@Suppress("unused") private val core: Any) : Provider<Context> {
        override fun get(): Context = CoreServices.appContext()
    }

    /** Saves scripts through the user script repository. */
    class ScriptsDependencyProvider(@Suppress("unused") private val core: Any) : Provider<ScriptSaver> {
        override fun get(): ScriptSaver = ScriptSaver { ScriptsIndicatorRepositoryImpl.saveScriptIndicator(it) }
    }

    /** What stays inside the chart tools: where picked script files would be read. */
    class LocalDependencyProvider : Provider<unnamed.ScriptSource> {
        override fun get(): unnamed.ScriptSource = scripts.ScriptsSource.InstanceHolder.INSTANCE.get()
    }

    /** The app's context, for the analytics of indicators. */
    class CashoutDependencyProvider(@Suppress("unused") private val core: Any) : Provider<Context> {
        override fun get(): Context = CoreServices.appContext()
    }
}

/** The chart tools' API to the rest of the app (nothing beyond the component itself yet). */
interface TechToolsApi

class ExternalTechToolsComponentImpl : ExternalTechToolsComponent

/** The overlay screens' view model maker. */
class BenefitItem(@Suppress("unused") private val scripts: Provider<unnamed.ScriptSource>) : Provider<ChartToolsProvider> {
    override fun get(): ChartToolsProvider = ChartToolsProvider()
}

/** Saves scripts (the user script repository). */
class ToolsFactory : Provider<ScriptSaver> {
    override fun get(): ScriptSaver = ScriptSaver { ScriptsIndicatorRepositoryImpl.saveScriptIndicator(it) }
}

/** The context the indicator analytics ([com.quavenor.charttools.analytics.IndicatorAnalyticsImpl]) are made with. */
class DelegateIdValue(private val context: Provider<Context>) : Provider<Context> {
    override fun get(): Context = context.get()
}

/** The clipboard of the import-script screen. */
class UseCase2 : Provider<Clipboard> {
    override fun get(): Clipboard = Clipboard(CoreServices.appContext())
}
