package it.quanolio.shopping.ui.home

import android.content.Context
import android.os.Bundle

import androidx.annotation.NonNull

import io.reactivex.p_2

import u6.b_2

/**
 * List view contract. Item attach/detach and resume/pause are exposed both as callbacks and as
 * streams.
 */
interface ListTrackingView<DataType> : b_2 {
    @get:NonNull
    override val context: Context
    val args: Bundle?
    fun objDetachedFromView(data: DataType)
    fun objAttachedToView(data: DataType)
    fun isFragmentVisible(): Boolean
    val onResume: p_2<Int>
    val onPause: p_2<Int>
    val objAttachedToView: p_2<DataType>
    val objDetachedFromView: p_2<DataType>
}
