package deletionui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The deletion flow's progress: the step shown (from 1) of [steps]. */
class DeletionProgressDelegate(val steps: Int) {
    private val step = MutableLiveData(1)

    fun progress(): LiveData<Int> = step

    fun setStep(value: Int) {
        if (step.value != value) step.value = value
    }
}
