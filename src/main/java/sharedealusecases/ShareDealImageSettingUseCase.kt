package sharedealusecases

/** The share image's settings. */
class ShareDealImageSettingUseCase
