package warning

import com.quavenor.core.LazyString
import com.quavenor.kyc.selection.KycSelectionViewModel

/**
 * The warning the KYC flow ([selection]) shows for a chosen questionnaire answer: the text its key
 * [textKey] names (the tree holds no translations of the keys, so the key's own text).
 */
class WarningText(val selection: KycSelectionViewModel, val textKey: String) : LazyString(textKey)
