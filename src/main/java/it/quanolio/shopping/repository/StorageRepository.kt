package it.quanolio.shopping.repository

import it.quanolio.shopping.manager.storage.IStorageManager

class StorageRepository(private val storageManager: IStorageManager) : IStorageRepository {

    private enum class StorageKey {
        REDEEMED_IDS
    }

    /**
     * Warning:
     * Any change to this method must be reflected
     * in [getRedeemedIds]
     * */
    override fun saveRedeemedId(id: Int) {
        // Copied into a mutable set before adding. Adding an already stored id leaves the saved
        // set unchanged.
        val ids = storageManager.getIntSet(StorageKey.REDEEMED_IDS.name).toMutableSet()
        ids.add(id)
        storageManager.saveIntSet(StorageKey.REDEEMED_IDS.name, ids)
    }

    /**
     * Warning:
     * Any change to this method must be reflected
     * in [saveRedeemedId]
     * */
    override fun getRedeemedIds(): Set<Int> = storageManager.getIntSet(StorageKey.REDEEMED_IDS.name)
}
