package unnamed

import android.net.Uri
import com.quavenor.core.ui.fragment.IQFragment
import deeplinks.DeeplinkProvider
import app.ApplicationProvider
import intents.IntentLauncher

/**
 * Closes a dialog opened over the trade room (the dialog's own close, which pops it), once: a
 * dialog that it has closed already is left alone. It also carries out a popup's actions, whose
 * targets are links: one the app handles opens in the app, any other outside it.
 */
class DialogRouter {
    private var closed = false

    fun close(fragment: IQFragment) {
        if (closed) return
        closed = true
        fragment.close()
    }

    /** The popup is shown again later: it only closes now. */
    fun postpone(fragment: IQFragment) = close(fragment)

    /** Closes the popup and the screen it was shown over. */
    fun finish(fragment: IQFragment) {
        val activity = fragment.activity
        close(fragment)
        activity?.finish()
    }

    fun navigate(fragment: IQFragment, target: String, payload: String?, finish: Boolean) {
        openLink(fragment, target)
        if (finish) finish(fragment) else close(fragment)
    }

    /** Sends the user to the web address [target]. */
    fun redirect(fragment: IQFragment, target: String) {
        IntentLauncher.openUri(fragment.requireActivity(), Uri.parse(target), null, 0)
        close(fragment)
    }

    fun open(fragment: IQFragment, target: String, payload: String?) = navigate(fragment, target, payload, false)

    fun openCustom(fragment: IQFragment, target: String) = navigate(fragment, target, null, false)

    private fun openLink(fragment: IQFragment, target: String) {
        val uri = Uri.parse(target)
        val manager = DeeplinkProvider.deeplinkComponent(ApplicationProvider.appComponent(fragment.requireContext())).deeplinkManager()
        if (manager.canHandle(uri)) manager.handle(fragment, uri)
        else IntentLauncher.openUri(fragment.requireActivity(), uri, null, 0)
    }
}

/** Makes a screen's [DialogRouter] lazily; [kind] tells the screen that asked. */
class RouterProvider(private val kind: Int) : () -> DialogRouter {
    override fun invoke(): DialogRouter = DialogRouter()
}
