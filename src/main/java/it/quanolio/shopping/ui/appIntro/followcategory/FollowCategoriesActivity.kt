/*
 * Shows shop categories as selectable chips during the app intro and passes each interaction to
 * the presenter through uiEvents. Chip taps, the done button, dialog buttons and start and stop
 * become event objects. The presenter from createPresenter drives the screen back through the View
 * methods. addCategoryItem appends one chip per category, presentAllItems plays a scroll hint, and
 * the loading and alert methods go to the two dialog delegates. The views are looked up in
 * injectViews, and the nullable fields stay null until then, so chip, scroll and button calls made
 * before it silently do nothing.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.IProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.TopBarConfig
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.QuanolioButton

class FollowCategoriesActivity : com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity<FollowCategoriesContract.View>(), FollowCategoriesContract.View {

    private var categoriesContainer: ChipGroup? = null
    private var scrollView: ScrollView? = null
    private var doneButton: QuanolioButton? = null

    /**
     * Lazy creation means the delegate is only built on the first showLoading or hideLoading call,
     * once the activity exists.
     */
    private val progressDialogDelegate: IProgressDialogDelegate by lazy { ProgressDialogDelegate(getContext()) }
    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        // Each dialog button press is sent to the presenter as a DialogButtonClicked carrying both
        // the dialog and the button, so the presenter can tell the load and save error dialogs
        // apart.
        AlertDialogDelegate(context = getContext(), action = { dialogType, dialogButtonType ->
            uiEvents.onNext(
                FollowCategoriesContract.DialogButtonClicked(
                    dialogType = dialogType,
                    dialogButtonType = dialogButtonType
                )
            )
        })
    }

    /**
     * As a PublishSubject, it delivers each event only to observers subscribed at that moment, so
     * events emitted before the presenter subscribes are lost.
     */
    override val uiEvents: io.reactivex.subjects.PublishSubject<FollowCategoriesContract.FollowCategoriesEvents> = io.reactivex.subjects.PublishSubject.create()

    private fun createChip(category: ShopCategory): Chip {
        return (LayoutInflater.from(this)
            .inflate(R.layout.chip_category_selectable, categoriesContainer, false) as Chip).apply {
            text = category.name
            setOnClickListener {
                // The check state is read inside the click listener, so the event reports the
                // state the tap left the chip in rather than the state before it.
                if (isChecked) {
                    uiEvents.onNext(FollowCategoriesContract.CategoryChecked(category.id))
                } else {
                    uiEvents.onNext(FollowCategoriesContract.CategoryUnchecked(category.id))
                }
            }
        }
    }

    // After a delay, scrolls the view down to its height and back once.
    private fun scrollToBottomAndBack(view: ScrollView) {
        val delayTimeMs = 750L
        Handler(Looper.getMainLooper()).postDelayed({
            // Animates scrollY from its current value to the view's own height, not its content
            // height. With REVERSE and one repeat it runs down then back. The total time is 750 ms
            // of delay plus 750 ms down plus 750 ms up, ending 2250 ms after the call.
            val bounceAnim = ObjectAnimator.ofInt(view, "scrollY", view.height).setDuration(delayTimeMs)
            bounceAnim.repeatMode = ValueAnimator.REVERSE
            bounceAnim.repeatCount = 1
            bounceAnim.start()
        }, delayTimeMs)
    }

    override fun addCategoryItem(category: ShopCategory) {
        // The chip is appended after any existing ones, so chips appear in the order the presenter
        // delivers categories.
        createChip(category).also { categoriesContainer?.addView(it) }
    }

    override fun injectViews() {
        // Sets dark status icons on a transparent status bar before the views are bound.
        TopBarConfig.configTopBar(
            null,
            this,
            StatusbarConfig.Builder()
                .setStatusIconsColor(StatusbarConfig.StatusIconsColor.DARK)
                .setStatusBarColor(R.color.transparent)
                .build(),
            ToolbarConfig.noOverrides
        )
        categoriesContainer = findViewById(R.id.categories_chips_container)
        scrollView = findViewById(R.id.categories_scroll_wrapper)
        // If the button is missing, the safe call leaves doneButton null and no DoneClicked can
        // ever be emitted.
        doneButton = findViewById<QuanolioButton>(R.id.done_button)?.apply {
            setOnClickListener { uiEvents.onNext(FollowCategoriesContract.DoneClicked) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Both lifecycle events are emitted after the super call, so the presenter sees them once
        // the activity has actually started or stopped.
        uiEvents.onNext(FollowCategoriesContract.OnStartCalled)
    }

    override fun onStop() {
        super.onStop()
        uiEvents.onNext(FollowCategoriesContract.OnStopCalled)
    }

    override fun createPresenter(): com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter<FollowCategoriesContract.View> {
        return FollowCategoriesPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_categories
    }

    /**
     * The same enum constant is returned on every read and identifies this screen for analytics.
     */
    override val screen get() = AnalyticsEvent.ScreenEnum.FOLLOW_SHOP_CATEGORIES

    override fun hideLoading() {
        progressDialogDelegate.handleDialogsState(Dismissed)
    }

    override fun presentAllItems() {
        // Adds no items itself; it only plays the scroll hint, and it is skipped when the scroll
        // view was not found.
        scrollView?.let(::scrollToBottomAndBack)
    }

    override fun showLoading() {
        progressDialogDelegate.handleDialogsState(ProgressDialogState.Shown)
    }

    override fun updateAlertDialog(state: AlertDialogState) {
        alertDialogDelegate.handleDialogsState(state)
    }
}
