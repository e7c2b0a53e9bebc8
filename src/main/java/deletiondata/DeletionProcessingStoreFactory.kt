package deletiondata

import javax.inject.Provider

/** Makes the flow's [DeletionProcessingStore] (cached once per graph by the caller). */
class DeletionProcessingStoreFactory : Provider<DeletionProcessingStore> {
    override fun get(): DeletionProcessingStore = DeletionProcessingStore()

    object InstanceHolder {
        @JvmField val INSTANCE = DeletionProcessingStoreFactory()
    }
}
