package ec

typealias Snapshot<T> = com.quavenor.core.data.model.aud.AudListState<T>
