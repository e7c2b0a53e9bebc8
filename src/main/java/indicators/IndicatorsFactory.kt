package indicators

import android.content.Context
import javax.inject.Provider

/** The context the indicator analytics are made with. */
class IndicatorsFactory(private val context: Provider<Context>) : Provider<Context> {
    override fun get(): Context = context.get()
}
