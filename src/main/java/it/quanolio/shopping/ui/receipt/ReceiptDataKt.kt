/*
 * Converts ML Kit text recognition results into ReceiptData, copying each block's text and the
 * edges of its rectangle. It then serializes the result to JSON with Gson.
 */
@file:JvmName("ReceiptDataKt")

package it.quanolio.shopping.ui.receipt

import android.graphics.Rect
import com.google.gson.Gson
import com.google.mlkit.vision.text.Text

// Extension functions for data conversion
fun Text.toReceiptData(): ReceiptData =
    ReceiptData(
        text = this.text,
        blocks =
            this.textBlocks.map { block ->
                ReceiptData.TextBlock(
                    text = block.text,
                    boundingBox = block.boundingBox?.toBoundingBox(),
                )
            },
    )

fun Rect.toBoundingBox(): ReceiptData.BoundingBox =
    ReceiptData.BoundingBox(
        left = this.left,
        top = this.top,
        right = this.right,
        bottom = this.bottom,
    )

/**
 * A new Gson instance is created on each call, and the data class field names become the JSON
 * keys.
 */
fun ReceiptData.toJson(): String = Gson().toJson(this)
