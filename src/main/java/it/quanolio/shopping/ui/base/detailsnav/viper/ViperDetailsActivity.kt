/*
 * Hosts the details pager and serves as the view its presenter drives. User input leaves through
 * two subjects fed by the page-change and middle-button listeners, and the presenter subscribes to
 * them when it is attached at the end of onCreate. Data comes back through showDataObjects, which
 * installs a new adapter. That adapter, not the presenter, hands each page fragment its object.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.home.DetailsContentFragment

/**
 * Details pager: one [DetailsContentFragment] per data object, swiped left and right, and a middle
 * button under the pages. Creates its presenter in onCreate and detaches it in onDestroy.
 */
abstract class ViperDetailsActivity<V : ViperDetailsView<T>, T> : AppCompatActivity(), ViperDetailsView<T> {

    /**
     * Null before onCreate has created it and after onDestroy.
     */
    private var presenter: ViperPresenter<V>? = null

    /**
     * PublishSubjects replay nothing, so a selection or click emitted before the presenter
     * subscribes is lost.
     */
    private val pageSelectionsSubject = PublishSubject.create<Int>()
    private val middleButtonClicksSubject = PublishSubject.create<Unit>()

    private lateinit var pager: ViewPager
    private lateinit var middleButton: Button

    abstract fun createPresenter(): ViperPresenter<V>

    /** A new, empty page; the pager hands it its data object once its view exists. */
    abstract fun createContentFragment(): DetailsContentFragment<T>

    /** The text of the middle button; null for screens that never show it. */
    abstract fun getMiddleButtonText(): String?

    override val context: Context
        get() = this

    override val args: Bundle?
        get() = intent?.extras

    override val pageSelections: Observable<Int> = pageSelectionsSubject

    override val middleButtonClicks: Observable<Unit> = middleButtonClicksSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lookups below, which read their ids from this layout.
        setContentView(R.layout.activity_viper_details)
        pager = findViewById(R.id.details_pager)
        middleButton = findViewById(R.id.details_middle_button)
        middleButton.setOnClickListener { middleButtonClicksSubject.onNext(Unit) }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageSelectionsSubject.onNext(position)
            }
        })
        // Attached last, because the presenter subscribes to the subjects above and may call back
        // into the pager and button at once.
        createPresenter().also {
            presenter = it
            // The cast is erased at run time, so nothing checks that this activity really is a V;
            // each subclass has to implement it.
            @Suppress("UNCHECKED_CAST")
            it.attachView(this as V)
        }
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the presenter stops calling into views that are being
        // torn down.
        presenter?.detachView(false)
        presenter = null
        super.onDestroy()
    }

    override fun showDataObjects(dataObjects: List<T>, selectedPosition: Int) {
        // Each call builds a new adapter over the given list, replacing every page the pager held.
        pager.adapter = DetailsPagerAdapter(dataObjects)
        // False jumps straight to the page, without the scroll animation.
        pager.setCurrentItem(selectedPosition, false)
    }

    override fun showMiddleButton() {
        // The text is read each time the button is shown, so it always matches the current
        // subclass state.
        middleButton.text = getMiddleButtonText()
        middleButton.visibility = View.VISIBLE
    }

    override fun hideMiddleButton() {
        middleButton.visibility = View.GONE
    }

    private inner class DetailsPagerAdapter(
        private val dataObjects: List<T>,
    ) : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Keyed by position, so a position that is instantiated again replaces its subscription
         * instead of adding a second one.
         */
        private val pageSubscriptions = mutableMapOf<Int, Disposable>()

        override fun getCount() = dataObjects.size

        /**
         * Reached only for positions with no fragment held or restored; the page starts empty and
         * gets its object in instantiateItem.
         */
        override fun getItem(position: Int): Fragment = createContentFragment()

        /**
         * Covers new pages and pages restored by the fragment manager: each gets its object every
         * time its view is created (again after an in-context sign-in).
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            @Suppress("UNCHECKED_CAST")
            val fragment = super.instantiateItem(container, position) as DetailsContentFragment<T>
            val dataObject = dataObjects[position]
            // Disposes any earlier subscription for this position before subscribing again.
            pageSubscriptions.remove(position)?.dispose()
            pageSubscriptions[position] = fragment.fragmentOnViewCreated.subscribe {
                fragment.updateUI(dataObject)
            }
            // A page whose view already exists is updated now, because it may not emit
            // fragmentOnViewCreated until that view is recreated.
            if (fragment.view != null) fragment.updateUI(dataObject)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Dropped first, so the removed page no longer keeps a subscription that holds it and
            // its object.
            pageSubscriptions.remove(position)?.dispose()
            super.destroyItem(container, position, item)
        }
    }
}
