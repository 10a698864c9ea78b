package it.quanolio.shopping.model

/**
 * An id as the backend takes it in relationship bodies: {"id": 3}.
 */
data class IdWrapper(val id: Int)
