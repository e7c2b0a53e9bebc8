package bundle

import android.os.Bundle
import app.AppComponent

/** The arguments the right panel's graph is built with: none. */
object BundleProvider {
    @JvmStatic
    fun bundle(app: AppComponent): Bundle = Bundle.EMPTY
}
