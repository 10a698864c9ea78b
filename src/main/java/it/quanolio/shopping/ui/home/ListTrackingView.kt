/*
 * View contract for a Moviper list screen that reports items attaching to and detaching from the
 * view, both as callbacks and as observable streams, alongside resume and pause streams.
 */
package it.quanolio.shopping.ui.home

import android.content.Context
import android.os.Bundle

import androidx.annotation.NonNull

import io.reactivex.Observable

import com.mateuszkoslacz.moviper.iface.view.ViperView

interface ListTrackingView<DataType> : ViperView {
    @NonNull
    override fun getContext(): Context
    fun getArgs(): Bundle?
    fun objDetachedFromView(data: DataType)
    fun objAttachedToView(data: DataType)
    fun isFragmentVisible(): Boolean
    val onResume: Observable<Int>
    val onPause: Observable<Int>
    val objAttachedToView: Observable<DataType>
    val objDetachedFromView: Observable<DataType>
}
