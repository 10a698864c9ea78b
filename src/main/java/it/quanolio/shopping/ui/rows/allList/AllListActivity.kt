/*
 * Hosts a full-screen list described by a ListFragmentData carried in the launching Intent, and
 * turns lifecycle and menu callbacks into events on uiEvents for the presenter to act on.
 * createIntent stores the data and a search-button flag under private keys. onCreate reads the
 * data through the lazy property: if it is there, it emits ExtrasReceived; if not, it shows an
 * error toast and closes. A search tap emits SearchClicked on the same subject.
 */
package it.quanolio.shopping.ui.rows.allList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.Toast

import androidx.core.os.BundleCompat

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.allList.AllListsActivityUiEvents.ExtrasReceived
import it.quanolio.shopping.ui.rows.allList.AllListsActivityUiEvents.SearchClicked
import it.quanolio.shopping.ui.rows.common.ListFragmentData

import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity

import w.f_2

class AllListActivity : ViperAiPassiveActivity<AllListContract.View>(), AllListContract.View{

    companion object {

        /**
         * Extra keys shared by createIntent and the readers in this class; both sides must use the
         * same key or the value reads back as absent.
         */
        private const val LIST_FRAGMENT_DATA = "list_fragment_data"
        private const val SHOW_SEARCH_BUTTON = "show_search_btn"

        @JvmStatic
        fun createIntent(context: Context, listFragmentData: ListFragmentData, showSearch : Boolean = true) =
            Intent(context, AllListActivity::class.java).apply {
                putExtra(LIST_FRAGMENT_DATA, listFragmentData)
                putExtra(SHOW_SEARCH_BUTTON, showSearch)
            }
    }

    override fun getLayoutId() = R.layout.all_list_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when there are no extras or no ListFragmentData is stored under the key; in that
        // case the screen cannot build a list, so it closes.
        if(listFragmentData != null) {
            // The !! is needed because a delegated property cannot be smart-cast. PublishSubject
            // replays nothing, so any subscriber that attaches after this call misses the event;
            // it must stay after super.onCreate.
            uiEvents.onNext(ExtrasReceived(listFragmentData!!))
        } else {
            Toast.makeText(this, this.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // Returning false hides the menu. Missing extras also give false, even though createIntent
        // defaults the flag to true.
        return intent.extras?.getBoolean(SHOW_SEARCH_BUTTON) ?: false
    }

    /**
     * Only the search item is mapped; any other item id throws instead of emitting an event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        uiEvents.onNext(
            when (item.itemId) {
                R.id.search -> SearchClicked
                else -> throw Exception("Unsupported menu item selected")
            }
        )
        return super.onOptionsItemSelected(item)
    }

    override fun createPresenter(): com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter<AllListContract.View> = AllListPresenter()

    /**
     * Exposed to the presenter as the Observable declared in the View contract; the activity
     * pushes events into it with onNext.
     */
    override val uiEvents: PublishSubject<AllListsActivityUiEvents> = PublishSubject.create()

    /**
     * Read from the Intent once, on first access in onCreate, and cached for the activity's
     * lifetime.
     */
    private val listFragmentData: ListFragmentData? by lazy {
        intent.extras?.let {
            BundleCompat.getParcelable(it, LIST_FRAGMENT_DATA,
                ListFragmentData::class.java)
        }
    }

    // The touch handler gets the event first; the activity only handles what it leaves.
    override fun dispatchTouchEvent(ev: MotionEvent?) =
        f_2.E.a().l(ev!!, this) || super.dispatchTouchEvent(ev)
}
