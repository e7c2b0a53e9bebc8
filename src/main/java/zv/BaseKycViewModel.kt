package zv

import com.quavenor.kyc.selection.KycSelectionViewModel
import viewmodel.BaseViewModel

/** Base of a KYC step's view model: it shares the flow's [selectionViewModel]. */
open class BaseKycViewModel(val selectionViewModel: KycSelectionViewModel) : BaseViewModel(0)
