package com.quavenor.general_onboarding.ui.tutorials_hint

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import livedata.LiveEvent
import viewmodel.BaseViewModel

/** What the tutorials hint shows and the view it points at. */
data class ToastablePopup(
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int,
    @StringRes val textArg: Int,
    @StringRes val buttonRes: Int,
    @IdRes val anchorRes: Int,
)

/** The hint after a skipped tour or tutorial: it points at the tutorials button; every way out closes it. */
class TutorialsHintViewModel(
    router: GeneralOnboardingRouter,
    events: LiveEvent<(IQFragment) -> Unit>,
) : BaseViewModel() {

    /** The screen's close command channel and the router that makes its commands. */
    class CloseEventHolder(val router: GeneralOnboardingRouter, val eventLiveData: LiveEvent<(IQFragment) -> Unit>)

    val closeEventHolder = CloseEventHolder(router, events)

    val hintData: LiveData<ToastablePopup?> = MutableLiveData(
        ToastablePopup(
            titleRes = R.string.general_onboarding_tutorials_hint_title,
            textRes = R.string.general_onboarding_tutorials_hint_text,
            textArg = R.string.general_onboarding_tutorials_hint_arg,
            buttonRes = R.string.general_onboarding_tutorials_hint_button,
            anchorRes = R.id.tutorials,
        )
    )

    fun onBackPressed() {
        closeEventHolder.eventLiveData.postValue(closeEventHolder.router.close())
    }
}
