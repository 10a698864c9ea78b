/*
 * Carries out navigation for the all-list screen using the context from BaseRxRouting. goToSearch
 * opens SearchActivity with the search type in an extra. startListFragment puts the list fragment
 * into R.id.main_content of the hosting activity.
 */
package it.quanolio.shopping.ui.rows.allList

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.search.SearchActivity

class AllListRouting : BaseRxRouting<Activity>(), AllListContract.Routing {

    override fun goToSearch(searchType: SearchResultType) {
        // When there is no related context, nothing is started.
        relatedContext?.let {
            val intent = Intent(it, SearchActivity::class.java);
            // The extra holds the enum constant's name, so SearchResultType.posts is sent as the
            // string "posts".
            intent.putExtra("primary_search_type", searchType.name)
            it.startActivity(intent)
        }
    }

    override fun startListFragment(
        listFragment: EpoxyListFragment<*, *>,
        listFragmentData: ListFragmentData
    ) {

        EpoxyListFragment.Companion.newInstance(listFragment, listFragmentData)
        // replace swaps out any fragment already in R.id.main_content. No back-stack entry is
        // added, and commit runs asynchronously.
        relatedContext.let {
            (it as AppCompatActivity)
                .supportFragmentManager
                .beginTransaction()
                .replace(R.id.main_content, listFragment)
                .commit()
        }

    }

}
