package zv

import com.quavenor.kyc.selection.KycSelectionViewModel
import viewmodel.BaseViewModel

/** Base of a KYC step's view model that reads the flow's shared model as [selection]. */
open class KycBaseViewModel(val selection: KycSelectionViewModel) : BaseViewModel(0)
