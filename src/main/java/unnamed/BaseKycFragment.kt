package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import com.quavenor.kyc.selection.KycSelectionViewModel

/**
 * A KYC flow screen that names its screen and stage through functions ([screenName], [eventStage]):
 * [zv.BaseKycFragment] with the flow's footer action, its analytics parameters and its progress.
 */
abstract class BaseKycFragment(@LayoutRes layout: Int = 0) : zv.BaseKycFragment(layout) {

    abstract fun eventStage(): String

    abstract fun screenName(): String

    override val screenName: String get() = screenName()

    override val stageName: String get() = eventStage()

    /** Whether the step may be skipped from here. */
    open fun isSkippable(): Boolean = true

    /** Whether the screen starts a new document (not editing a passed one). */
    open fun isNewFlow(): Boolean = true

    /** Whether the screen edits a passed document. */
    open fun isEditFlow(): Boolean = false

    /** The action the flow's footer offers while the screen shows (null: none). */
    open fun footerAction(): FooterAction? = null

    /** The screen's analytics parameters: its name and stage. */
    open fun analyticsParams(): AnalyticsParams = AnalyticsParams().apply {
        put("screen_name", screenName())
        put("stage_name", eventStage())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        footerAction()?.let { KycSelectionViewModel[this].footerActions.onNext(it) }
    }

    /** Shows the flow's progress while [loading] is true. */
    fun subscribeProgress(loading: LiveData<Boolean>) {
        val selection = KycSelectionViewModel[this]
        loading.observe(viewLifecycleOwner) { selection.loading.value = it == true }
    }
}
