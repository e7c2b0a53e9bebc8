package state

typealias PositionsState<T> = com.quavenor.core.data.model.aud.AudListState<T>
