/*
 * Abstracts fetching a Play Integrity token for optional request content.
 */
package it.quanolio.shopping.api

interface IPlayIntegrityService {

    suspend fun requestToken(content: String?): String
}
