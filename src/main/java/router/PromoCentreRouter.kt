package router

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.quavenor.core.CommonRouter
import com.quavenor.core.ui.fragment.IQFragment

/** The promo centre popups' navigations, each run on the popup's fragment (PromoCentreServerDialog, PromoCentreInfoDialog). */
interface PromoCentreRouter {
    /** Closes the popup. */
    fun close(): (IQFragment) -> Unit

    /** Opens [uri], then closes the popup. */
    fun openDeeplink(uri: Uri): (IQFragment) -> Unit

    /** Opens the trading signals, then closes the popup. */
    fun openSignals(): (IQFragment) -> Unit

    /** Closes the popup, then opens the deposit over the screen below. */
    fun openDeposit(): (IQFragment) -> Unit
}

class PromoCentreRouterImpl : PromoCentreRouter {

    override fun close(): (IQFragment) -> Unit = { f -> f.close() }

    override fun openDeeplink(uri: Uri): (IQFragment) -> Unit = { f ->
        try {
            f.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no app opens $uri", e)
        }
        f.close()
    }

    /** The popup's entry is popped (queued) before the deposit is added from the still attached fragment. */
    override fun openDeposit(): (IQFragment) -> Unit = { f ->
        f.parentFragmentManager.popBackStack()
        CommonRouter.instance.openDeposit(f)
    }

    /** The signals screen is not in the build: the popup only closes. */
    override fun openSignals(): (IQFragment) -> Unit = { f ->
        Log.i(TAG, "signals screen not in the build")
        f.close()
    }

    private companion object {
        const val TAG = "PromoCentreRouter"
    }
}
