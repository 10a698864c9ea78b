// Stand-in for Moviper's com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive
// .ViperAiPassiveActivity (Moviper is not served; written from the project's callers only).
// Like Mosby's activity delegate: in onCreate sets the content view getLayoutId() (when not 0), calls
// injectViews(), creates the presenter with createPresenter() and attaches this view to it; detaches
// it in onDestroy.
package com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.hannesdorfmann.mosby.mvp.MvpView
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import com.mateuszkoslacz.moviper.iface.view.ViperView

abstract class ViperAiPassiveActivity<ViewType : MvpView> : AppCompatActivity(), ViperView {

    private var viperPresenter: ViperPresenter<ViewType>? = null

    /** The presenter made by [createPresenter]; throws before onCreate. */
    open val presenter: ViperPresenter<ViewType>
        get() = checkNotNull(viperPresenter) { "No presenter: ${javaClass.name} is not created" }

    /** The extras of the starting intent (an empty bundle when there are none). */
    open fun getArgs(): Bundle = intent?.extras ?: Bundle()

    abstract fun createPresenter(): ViperPresenter<ViewType>

    /**
     * The content view set in [onCreate]; 0 (the default) means the subclass sets its own.
     * Protected, as in Moviper, so that Java subclasses may override it as `protected int`.
     */
    @LayoutRes
    protected open fun getLayoutId(): Int = 0

    /** Looks up the views of the content layout; called before the presenter is attached. */
    open fun injectViews() {}

    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
        injectViews()
        val presenter = createPresenter()
        viperPresenter = presenter
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as ViewType)
    }

    override fun onDestroy() {
        viperPresenter?.detachView(false)
        viperPresenter = null
        super.onDestroy()
    }
}
