package educationpanel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the trade room's right panel shows during the trailing education; shared through its view model store. */
class EducationRightPanelUseCase : ViewModel() {
    val panelVisible = MutableLiveData<Boolean>()
}
