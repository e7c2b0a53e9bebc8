package sj

/** The items a delegate list hands its row holders: [AdapterData]. */
typealias UseCase2 = AdapterData
