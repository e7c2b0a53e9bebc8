package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.fragment.IQFragment

/** A screen whose view is a binding it makes in [createBinding]; [binding] lives as long as the view. */
abstract class BindingFragment<B : ViewBinding> : IQFragment() {

    private var currentBinding: B? = null

    val binding: B get() = checkNotNull(currentBinding) { "The binding is read outside the view's life" }

    abstract fun createBinding(container: ViewGroup): B

    /** Closes the flow this screen is part of; by default just this screen. */
    open fun closeNavigator() = close()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val made = createBinding(container ?: FrameLayout(requireContext()))
        currentBinding = made
        return made.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
    }
}
