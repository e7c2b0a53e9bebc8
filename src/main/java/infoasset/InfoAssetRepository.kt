package infoasset

/** The asset-info screen's repository; its view model keeps one and reads nothing from it yet. */
class InfoAssetRepository
