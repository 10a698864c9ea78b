package it.quanolio.shopping.repository

/**
 * Small values kept on the device: the ids of the rewards the user has redeemed.
 */
interface IStorageRepository {
    fun saveRedeemedId(id: Int)
    fun getRedeemedIds(): Set<Int>
}
