// Stand-in for Moviper's com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive
// .ViperAiPassiveFragment (Moviper is not served; written from the project's callers only).
// Like Mosby's fragment delegate: inflates getLayoutId() (when not 0) in onCreateView; in onViewCreated calls
// injectViews(view), creates the presenter with createPresenter() and attaches this view to it;
// detaches it in onDestroyView.
package com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.hannesdorfmann.mosby.mvp.MvpView
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import com.mateuszkoslacz.moviper.iface.view.ViperView

abstract class ViperAiPassiveFragment<ViewType : MvpView> : ContextHolderFragment(), ViperView {

    private var viperPresenter: ViperPresenter<ViewType>? = null

    /** The presenter made by [createPresenter] for the current view; throws before onViewCreated. */
    open val presenter: ViperPresenter<ViewType>
        get() = checkNotNull(viperPresenter) { "No presenter: the view of ${javaClass.name} is not created" }

    /** The fragment's arguments (an empty bundle when it has none). */
    open fun getArgs(): Bundle = arguments ?: Bundle()

    abstract fun createPresenter(): ViperPresenter<ViewType>

    /** The layout inflated by [onCreateView]; 0 (the default) means the subclass makes its own view. */
    @LayoutRes
    open fun getLayoutId(): Int = 0

    /** Looks up the views of the inflated layout; called before the presenter is attached. */
    open fun injectViews(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        return if (layoutId == 0) super.onCreateView(inflater, container, savedInstanceState)
        else inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        injectViews(view)
        val presenter = createPresenter()
        viperPresenter = presenter
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as ViewType)
    }

    override fun onDestroyView() {
        viperPresenter?.detachView(false)
        viperPresenter = null
        super.onDestroyView()
    }
}
