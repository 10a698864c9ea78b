package it.quanolio.shopping.ui.search

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.util.events.AnalyticsEvent
import org.koin.android.ext.android.inject

/**
 * Searches as the user types; results of the primary type (the "primary_search_type" extra) come
 * first, then the related groups.
 */
class SearchActivity : ViperAiPassiveActivity<SearchContract.View>(), SearchContract.View {

    private val subscriptionsManager: IShopSubscriptionsManager by inject()

    private val itemClickedSubject = PublishSubject.create<SearchSectionItem>()
    private val itemActionClickedSubject = PublishSubject.create<SearchSectionItem>()
    private val onStartSubject = PublishSubject.create<Unit>()
    private val onStopSubject = PublishSubject.create<Unit>()

    private lateinit var searchInput: EditText
    private lateinit var clearButton: ImageView
    private lateinit var progress: ProgressBar
    private lateinit var infoText: TextView
    private lateinit var resultsAdapter: SearchResultsAdapter

    private val alertDialogDelegate by lazy {
        AlertDialogDelegate(this) { _, _ -> updateAlertDialog(Dismissed) }
    }
    private val progressDialogDelegate by lazy { ProgressDialogDelegate(this) }

    override val searchTextChanged: Observable<String> by lazy {
        searchInput.textChanges().skipInitialValue().map { it.toString() }
    }
    override val clearTextClicked: Observable<Unit> by lazy { clearButton.clicks() }
    override val itemClicked: Observable<SearchSectionItem> = itemClickedSubject
    override val itemActionClicked: Observable<SearchSectionItem> = itemActionClickedSubject
    override val onStartCalled: Observable<Unit> = onStartSubject
    override val onStopCalled: Observable<Unit> = onStopSubject

    /** An unknown or missing extra searches shops. */
    override val primarySearchType: String by lazy {
        val extra = intent.getStringExtra(EXTRA_PRIMARY_SEARCH_TYPE)
        SearchResultType.values().firstOrNull { it.name == extra && it != SearchResultType.unknown }?.name
            ?: SearchResultType.shops.name
    }
    override val screen: AnalyticsEvent.ScreenEnum = AnalyticsEvent.ScreenEnum.SEARCH

    override fun createPresenter(): ViperPresenter<SearchContract.View> = SearchPresenter()

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun injectViews() {
        searchInput = findViewById(R.id.search_input)
        clearButton = findViewById(R.id.search_clear)
        progress = findViewById(R.id.search_progress)
        infoText = findViewById(R.id.search_info)
        findViewById<View>(R.id.search_back).setOnClickListener { finish() }
        resultsAdapter = SearchResultsAdapter(
            isShopFollowed = { subscriptionsManager.isFollowed(it) },
            onItemClick = { itemClickedSubject.onNext(it) },
            onItemActionClick = { itemActionClickedSubject.onNext(it) },
        )
        findViewById<RecyclerView>(R.id.search_results).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = resultsAdapter
        }
        hideClearTextButton()
        showEmptyQueryInfo()
    }

    override fun onStart() {
        super.onStart()
        onStartSubject.onNext(Unit)
    }

    override fun onStop() {
        onStopSubject.onNext(Unit)
        super.onStop()
    }

    override fun getContext(): Context = this

    override fun showClearTextButton() {
        clearButton.visibility = View.VISIBLE
    }

    override fun hideClearTextButton() {
        clearButton.visibility = View.GONE
    }

    override fun clearSearchText() {
        searchInput.setText("")
    }

    override fun clearAllItems() {
        resultsAdapter.clear()
    }

    override fun showEmptyQueryInfo() {
        showLoading(false)
        infoText.visibility = View.VISIBLE
        infoText.setText(R.string.search_empty_query)
    }

    override fun showNoResultsInfo(query: String) {
        infoText.visibility = View.VISIBLE
        infoText.text = getString(R.string.search_no_results, query)
    }

    override fun hideInfoTexts() {
        infoText.visibility = View.GONE
    }

    override fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun displayPrimaryResponse(items: List<SearchListItem>) {
        resultsAdapter.setPrimaryItems(items)
    }

    override fun displayRelatedResponse(items: List<SearchListItem>) {
        resultsAdapter.setRelatedItems(items)
    }

    override fun updateAlertDialog(state: AlertDialogState) {
        alertDialogDelegate.handleDialogsState(state)
    }

    override fun updateProgressDialog(state: ProgressDialogState) {
        progressDialogDelegate.handleDialogsState(state)
    }

    companion object {
        const val EXTRA_PRIMARY_SEARCH_TYPE = "primary_search_type"
    }
}
