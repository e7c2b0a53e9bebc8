package wiring

/** What the insurance's app component hands to the graphs built on it (InsuranceAppComponent). */
interface InsuranceDependencies
