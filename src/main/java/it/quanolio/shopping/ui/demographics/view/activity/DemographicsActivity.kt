/*
 * Runs the demographics questionnaire screen and turns every button press, back press, page change
 * and field edit into a UI event on one subject, which the presenter reads. The presenter calls
 * back into the View methods: it builds the pages, checks the current page before moving on, and
 * scrolls forward or to a given key. The shown fields and the pages are kept index-aligned, so one
 * pager position names one field key and one page. Each page's edit subscription lives in one
 * disposable container, which is cleared whenever the pages are rebuilt and when the screen is
 * destroyed.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.isRequired
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.layout.DynamicLayout
import it.quanolio.shopping.util.widgets.NoSwipeViewPager

/**
 * The demographics questionnaire: one page per unanswered profile field, moved through with Next
 * and Skip (no swiping). The last page's Next sends the answers.
 */
class DemographicsActivity : ViperAiPassiveActivity<DemographicsContract.View>(), DemographicsContract.View {

    /**
     * A PublishSubject keeps nothing for later subscribers, so any event sent before the presenter
     * subscribes is lost.
     */
    private val uiEvents = PublishSubject.create<UiEvent>()
    /**
     * Holds one subscription per shown page's fieldChanged stream, so pages that have been
     * replaced or destroyed stop sending edits.
     */
    private val fieldSubscriptions = CompositeDisposable()

    /**
     * Only the fields that got a page, in page order: fields[i] is the question shown by pages[i].
     * After setupDemographicsPages both lists have the same size.
     */
    private var fields: List<DynamicField> = emptyList()
    private val pages = mutableListOf<DynamicLayout>()

    /**
     * Set in injectViews; reading any of these before then throws.
     */
    private lateinit var pager: NoSwipeViewPager
    private lateinit var progressText: TextView
    private lateinit var closeButton: View
    private lateinit var skipButton: Button
    private lateinit var nextButton: Button

    /**
     * Lazy, so the delegate is first built at the first show or dismiss, which may be the dismiss
     * in onDestroy.
     */
    private val progressDialogDelegate: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(this) }

    override fun createPresenter(): ViperPresenter<DemographicsContract.View> = DemographicsPresenter()

    override fun getLayoutId(): Int = R.layout.activity_demographics

    override fun getUiEvents(): Observable<UiEvent> = uiEvents

    override fun getContext(): Context = this

    override fun injectViews() {
        pager = findViewById(R.id.demographics_pager)
        progressText = findViewById(R.id.demographics_progress)
        closeButton = findViewById(R.id.demographics_close)
        skipButton = findViewById(R.id.demographics_skip)
        nextButton = findViewById(R.id.demographics_next)

        // The close button and the system back press (below) send the same event, so the presenter
        // alone decides whether to close, ask or log out.
        closeButton.setOnClickListener { uiEvents.onNext(DemographicsEvent.BackNavigationClicked) }
        nextButton.setOnClickListener {
            // currentKey is null when there are no pages, and then the click does nothing.
            val key = currentKey() ?: return@setOnClickListener
            // With 3 pages, position 2 is at least 3 - 1, so Next there sends LastStepNextClicked;
            // positions 0 and 1 send NextClicked.
            if (pager.currentItem >= pages.size - 1) {
                uiEvents.onNext(DemographicsEvent.LastStepNextClicked(key))
            } else {
                uiEvents.onNext(DemographicsEvent.NextClicked(key))
            }
        }
        skipButton.setOnClickListener {
            val key = currentKey() ?: return@setOnClickListener
            // The position goes along with the key so the presenter can tell where the skip
            // happened.
            uiEvents.onNext(DemographicsEvent.SkipClicked(key, pager.currentItem))
        }
        // Keeps the counter and the Next/Done label in step with the page, and reports each new
        // position to the presenter.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateProgress()
                uiEvents.onNext(DemographicsEvent.TabSelected(position))
            }
        })
        // Enabled from the start, so back never finishes the activity directly; it only sends the
        // event.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                uiEvents.onNext(DemographicsEvent.BackNavigationClicked)
            }
        })
    }

    override fun onPostCreate(savedInstanceState: android.os.Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sent once the presenter listens (it is attached in onCreate).
        uiEvents.onNext(DemographicsEvent.OnCreateCalled)
    }

    /**
     * Disposes the page subscriptions and closes any progress dialog before the activity is torn
     * down.
     */
    override fun onDestroy() {
        fieldSubscriptions.clear()
        progressDialogDelegate.dismiss()
        super.onDestroy()
    }

    /**
     * getOrNull gives null instead of throwing when the position is past the list, for example
     * when the list is empty.
     */
    private fun currentKey(): String? = fields.getOrNull(pager.currentItem)?.key

    private fun currentPage(): DynamicLayout? = pages.getOrNull(pager.currentItem)

    /**
     * The counter is 1-based: position 0 of 4 pages shows 1 and 4. With no pages, 0 >= -1 holds,
     * so the button shows the done label.
     */
    private fun updateProgress() {
        progressText.text = getString(R.string.demographics_progress, pager.currentItem + 1, pages.size)
        nextButton.setText(if (pager.currentItem >= pages.size - 1) R.string.done else R.string.next)
    }

    override fun setupToolbar(closable: Boolean) {
        closeButton.visibility = if (closable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Rebuilds every page from scratch for the given fields and resets the pager to the new set.
     */
    override fun setupDemographicsPages(fields: List<DynamicField>) {
        // Drops the old pages and their subscriptions first, so a second call leaves no stale page
        // sending edits.
        fieldSubscriptions.clear()
        pages.clear()
        val inflater = LayoutInflater.from(this)
        // A field of a type the app can't show would give an empty page, so it gets none.
        val shown = mutableListOf<DynamicField>()
        // Each page is inflated against the pager for its layout params but not attached; the
        // adapter adds it when the pager asks.
        fields.forEach { field ->
            val page = inflater.inflate(R.layout.page_demographics, pager, false) as DynamicLayout
            page.createLayout(field)
            // An empty fieldList means createLayout produced no input for this field.
            if (page.fieldList.isNotEmpty()) {
                // Each page's edits are passed on unchanged as UI events.
                fieldSubscriptions.add(page.fieldChanged.subscribe { uiEvents.onNext(it) })
                pages.add(page)
                shown.add(field)
            }
        }
        // Only the kept fields are stored, so the indexes stay aligned with pages.
        this.fields = shown
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size
            // Works by identity because instantiateItem returns the view as its key.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
            // Returns the stored page view itself, not a new one, so the answers typed into a page
            // survive when it leaves and re-enters the pager.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].also { container.addView(it) }

            // Only detaches the view; the page stays in pages with its state.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Keeping every page off screen stops the pager from destroying pages. For example, 5
        // pages give a limit of 5. maxOf keeps the limit at 1 or more when there are no pages.
        pager.offscreenPageLimit = maxOf(1, pages.size)
        updateProgress()
        // Setting the adapter does not fire onPageSelected for the first page, so position 0 is
        // reported by hand.
        if (pages.isNotEmpty()) uiEvents.onNext(DemographicsEvent.TabSelected(0))
    }

    /**
     * Continue only closes the sheet. Later closes it and sends DialogSkipClicked.
     */
    override fun showBottomSheetDialog() {
        val dialog = BottomSheetDialog(this)
        val content = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_demographics, null)
        content.findViewById<Button>(R.id.demographics_sheet_continue).setOnClickListener { dialog.dismiss() }
        content.findViewById<Button>(R.id.demographics_sheet_later).setOnClickListener {
            dialog.dismiss()
            uiEvents.onNext(DemographicsEvent.DialogSkipClicked)
        }
        dialog.setContentView(content)
        dialog.show()
    }

    /**
     * Hides only the page counter; the Skip and Next buttons keep their state.
     */
    override fun hideNavigation() {
        progressText.visibility = View.GONE
    }

    /**
     * With no current page the check passes, so a missing page never blocks the presenter.
     */
    override fun validate(): Boolean = currentPage()?.validateAllFields() ?: true

    override fun validateRequired(): Boolean = currentPage()?.validateRequiredFields() ?: true

    /**
     * Posted to the main thread. On the last page the position does not change.
     */
    override fun scrollToNextPage() {
        runOnUiThread {
            if (pager.currentItem < pages.size - 1) pager.currentItem = pager.currentItem + 1
        }
    }

    /**
     * A key that no shown field has is ignored. A found page is also validated, so its errors show
     * on arrival.
     */
    override fun scrollToKey(key: String) {
        val index = fields.indexOfFirst { it.key == key }
        if (index >= 0) {
            pager.currentItem = index
            pages[index].validateAllFields()
        }
    }

    override fun getAdapterItemCount(): Int = pages.size

    /**
     * Counts only the fields that got a page.
     */
    override fun hasRequiredFields(): Boolean = fields.any { isRequired(it) }

    /**
     * A position outside the list counts as not required.
     */
    override fun isRequiredFieldAtPosition(position: Int): Boolean =
        fields.getOrNull(position)?.let { isRequired(it) } ?: false

    /**
     * Sign out sends LogOutClicked; cancel only closes the dialog.
     */
    override fun displayLogoutDialog() {
        runOnUiThread {
            AlertDialog.Builder(this)
                .setMessage(R.string.demographics_required_sign_out)
                .setPositiveButton(R.string.demographics_sign_out) { _, _ ->
                    uiEvents.onNext(DemographicsEvent.LogOutClicked)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    /**
     * Close sends DialogCloseClicked; cancel leaves the questionnaire as it is.
     */
    override fun displayCloseDialog() {
        runOnUiThread {
            AlertDialog.Builder(this)
                .setMessage(R.string.dirty_profile_settings_close_without_saving)
                .setPositiveButton(R.string.close) { _, _ ->
                    uiEvents.onNext(DemographicsEvent.DialogCloseClicked)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    override fun showSkipButton() {
        skipButton.visibility = View.VISIBLE
    }

    override fun hideSkipButton() {
        skipButton.visibility = View.INVISIBLE
    }

    override fun showLoading() {
        progressDialogDelegate.show()
    }

    override fun hideLoading() {
        progressDialogDelegate.dismiss()
    }

    /**
     * Try again always sends TryAgainClicked. The negative button always sends DialogCloseClicked,
     * whatever text the caller gives it.
     */
    override fun showError(message: String, negativeText: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_occurred)
            .setMessage(message)
            .setPositiveButton(R.string.try_again) { _, _ -> uiEvents.onNext(DemographicsEvent.TryAgainClicked) }
            .setNegativeButton(negativeText) { _, _ -> uiEvents.onNext(DemographicsEvent.DialogCloseClicked) }
            .show()
    }
}
