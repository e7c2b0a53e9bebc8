package dc

/** The option sheet's binding: the same titled-list layout as the host sheet's. */
typealias InputSelectBottomSheetBinding = databinding.IndicatorConstructorBottomSheetInputSelectBinding
