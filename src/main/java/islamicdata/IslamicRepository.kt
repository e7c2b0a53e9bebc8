package islamicdata

/** The Islamic account, v1: [fv.IslamicRepository]. */
typealias IslamicRepository = fv.IslamicRepository
