package it.quanolio.shopping.ui.more.parking

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import it.quanolio.shopping.R
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.shops.UrlRectifier
import it.quanolio.shopping.ui.webview.WebViewFragment
import org.koin.android.ext.android.inject

/**
 * Hosts the parking operator's web app (the organization's parking url) in a [WebViewFragment].
 * The fragment drives the spinner through [showLoading] and [hideLoading].
 */
class RolletParkingActivity : AppCompatActivity() {

    private val organizationRepository: IOrganizationRepository by inject()

    private val progress: ProgressBar by lazy { findViewById(R.id.rollet_parking_progress) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rollet_parking)

        val parkingUrl = organizationRepository.getOrganization()?.parkingUrl
        // Nothing to show without a parking url.
        if (parkingUrl.isNullOrEmpty()) {
            finish()
            return
        }
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = WebViewFragment().apply {
                arguments = bundleOf(
                    "url_to_load" to UrlRectifier.rectify(parkingUrl),
                    "web_view_title" to this@RolletParkingActivity.getString(R.string.parking),
                )
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.rollet_parking_container, fragment)
                .commit()
        }
    }

    fun showLoading() {
        progress.visibility = View.VISIBLE
    }

    fun hideLoading() {
        progress.visibility = View.GONE
    }
}
