/*
 * Round-trips a protobuf ProductContract.Product through toByteArray and parseFrom, then checks
 * each field that was set.
 */
package com.ixridor.mobile.contracts.tracking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ProductContractTest {
    @Test
    fun aProductSurvivesTheWireFormat() {
        val product = ProductContract.Product.newBuilder()
            .setId("sku-1").setWeight(3).setSale(9.5).setCategoryId("c7")
            .build()
        val read = ProductContract.Product.parseFrom(product.toByteArray())
        assertEquals("sku-1", read.id)
        assertEquals(3, read.weight)
        // A delta of 0.0 demands exact equality, which holds because 9.5 is exact in binary.
        assertEquals(9.5, read.sale, 0.0)
        assertEquals("c7", read.categoryId)
        // Product name was never set, so the parsed message reports it as absent.
        assertFalse(read.hasProductName())
    }
}
