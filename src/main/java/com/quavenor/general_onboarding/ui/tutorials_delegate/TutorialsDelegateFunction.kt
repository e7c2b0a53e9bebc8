package com.quavenor.general_onboarding.ui.tutorials_delegate

/** The tutorials delegate's listener of LiveData values, given to observers as a function (LiveDataTutorialsObserver). */
interface TutorialsDelegateFunction : (Any?) -> Unit
