package unnamed

import com.quavenor.core.ui.fragment.IQFragment

/** Closes a dialog opened over the trade room (the dialog's own close, which pops it). */
class DialogRouter {
    fun close(fragment: IQFragment) = fragment.close()
}

/** Makes a screen's [DialogRouter] lazily; [kind] tells the screen that asked. */
class RouterProvider(private val kind: Int) : () -> DialogRouter {
    override fun invoke(): DialogRouter = DialogRouter()
}
