package alerts

/** The user's asset alerts, as the asset screens name them: [r7.AlertsRepository]. */
typealias AlertsRepository = r7.AlertsRepository
