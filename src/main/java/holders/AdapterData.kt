package holders

/** What a delegates adapter hands its holders: [sj.AdapterData]. */
typealias AdapterData = sj.AdapterData
