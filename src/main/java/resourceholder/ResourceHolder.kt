package resourceholder

/** A holder of a view model's texts from resources; the risk-warning view model keeps one and reads nothing from it. */
class ResourceHolder
