package indicatortypes

/** The titled indicator kind under its machine-made package. */
typealias TitledIndicator = com.quavenor.charttools.model.indicator.TitledIndicator
