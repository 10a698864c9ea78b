/*
 * Fills a shop details screen from the Shop passed to updateUI. updateUI calls one private handler
 * per section and stores the shop only after all of them have run. Every handler finds its views
 * through requireView, so updateUI must run only after onCreateView has inflated the layout. Most
 * handlers hide a row when its field is null or empty; otherwise they show it and set a click
 * listener that logs an analytics event and then starts an intent or navigates. The hours and
 * location sections follow strategies from AppStrategiesFactory, and follow state is read from and
 * written to the subscriptions manager.
 */
package it.quanolio.shopping.ui.shops.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.model.shop.getHoursAlert
import it.quanolio.shopping.api.model.shop.getHoursButton
import it.quanolio.shopping.api.model.shop.getHoursFormatted
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.ShopDetailStrategy
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.home.map.MapActivity
import it.quanolio.shopping.ui.shops.ShopPostsNavigator
import it.quanolio.shopping.util.HtmlTextHelper
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.openUrlInBrowser
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.invisible
import it.quanolio.shopping.util.widgets.show

import org.koin.android.ext.android.inject

/**
 * Details content bound to a Shop; the base class decides when updateUI is called.
 */
class ShopDetailsContentFragment : DetailsContentFragment<Shop>() {
    /**
     * Last shop passed to updateUI, null until the first call; the location button's callback
     * reads it when clicked.
     */
    private var shop: Shop? = null

    /**
     * Koin's inject delegates resolve each dependency lazily on first access; storageManager is
     * used only to hand the location id to the map screen.
     */
    private val storageManager : IStorageManager by inject()
    private val organizationRepository : IOrganizationRepository by inject()
    private val shopSubscriptionsManager: IShopSubscriptionsManager by inject()

    /**
     * Return the URL to the FB page of the specified shop.
     * If the FB app is not installed or too old,
     * fall back to the FB website to at least pop a web browser.
     *
     * @param context the calling Activity or Application context needed to get packagemanager
     * @param shop the shop object
     * @return String the URL to the FB page either in FB or in Browser
     */
    private fun getFacebookPageURL(context: Context, shop: Shop): String? {
        val packageManager = context.packageManager
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which sends
            // control to the catch branch.
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            return if (versionCode >= 3002850) { // newer versions of FB app
                "fb://facewebmodal/f?href=" + shop.facebook
            } else {
                shop.facebook
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // The raw page URL is returned here; it is null when shop.facebook is null, which is
            // why the return type is nullable.
            return shop.facebook
        }
    }

    private fun handleOpeningHours(shop: Shop) {
        // The app-wide strategy picks how hours are shown; any other strategy value leaves the
        // hours views as the layout has them.
        when (AppStrategiesFactory.getInstance().shopDetailStrategy) {
            ShopDetailStrategy.DIALOG -> {
                // A non-null summary fills the row, and tapping the row opens a dialog with the
                // full hours text from getHoursAlert.
                shop.getHoursButton()?.let {
                    requireView().findViewById<TextView>(R.id.tv_shop_opening_hours_details).text = it
                    requireView().findViewById<LinearLayout>(R.id.ll_shop_opening_hours).setOnClickListener {
                        Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.HOURS)
                        AlertDialog.Builder(it.context)
                            .setTitle(R.string.opening_hours)
                            .setMessage(shop.getHoursAlert())
                            .setPositiveButton(R.string.ok) { _, _ ->
                            }
                            .setIcon(R.drawable.clock)
                            .show()
                    }
                } ?: run {
                    // With no summary text the whole hours row is removed.
                    requireView().findViewById<LinearLayout>(R.id.ll_shop_opening_hours).gone()
                }
            }

            ShopDetailStrategy.FORMATTED -> {
                // The formatted text view replaces the tappable hours row, so the row is hidden
                // whenever formatted hours exist.
                shop.getHoursFormatted()?.let {
                    requireView().findViewById<TextView>(R.id.tv_shop_details_formatted_hours).show()
                    requireView().findViewById<LinearLayout>(R.id.ll_shop_opening_hours).gone()
                    requireView().findViewById<TextView>(R.id.tv_shop_details_formatted_hours).text = it
                } ?: run {
                    // Only the formatted view is hidden; the hours row keeps its layout
                    // visibility.
                    requireView().findViewById<TextView>(R.id.tv_shop_details_formatted_hours).gone()
                }
            }

            else -> {}
        }
    }

    private fun handleShopEmail(shop: Shop) {
        // Both null and "" count as no email, and the row is hidden.
        if (!shop.email.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_shop_email).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_shop_email).setOnClickListener {
                Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.EMAIL)
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps and pre-fills
                // the recipient.
                startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", shop.email, null)),
                        "Choose an Email client :"
                    )
                )
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_shop_email).visibility = View.GONE
        }
    }

    private fun handleShopFacebookPage(shop: Shop) {
        // If the fragment has no context, nothing is changed and the row keeps its layout
        // visibility.
        context?.let { context ->
            if (!shop.facebook.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_shop_facebook).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_shop_facebook).setOnClickListener {
                    Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.FACEBOOK)
                    // The URL is built at click time, so it reflects whether the app is installed
                    // at that moment.
                    getFacebookPageURL(context, shop)?.let { it1 ->
                        context.openUrlInBrowser(it1)
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_shop_facebook).visibility = View.GONE

            }
        }
    }

    private fun handleShopHomepageActions(shop: Shop) {
        // Same show-or-hide rule as email and phone: null or empty homepage hides the row.
        if (!shop.homepage.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_shop_website).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_shop_website).setOnClickListener {
                Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.WEB)
                shop.homepage?.let { url ->
                    context?.apply {
                        openUrlInBrowser(url)
                    }

                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_shop_website).visibility = View.GONE
        }
    }

    private fun handleShopImage(shop: Shop) {
        // Image loading goes through the view's own loadImage, which takes the URL with width and
        // height.
        val iv_shop_detail_image = requireView().findViewById<ErrorHandlingImageView>(R.id.iv_shop_detail_image)
        // Only the mobile URL is checked; width and height are passed as they are stored.
        if (shop.image?.urls?.mobile != null) {
            shop.image.let {
                iv_shop_detail_image.show()
                iv_shop_detail_image.loadImage(it.urls.mobile, it.width, it.height)
            }
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE used for the other
            // rows; loadImage gets null and zero size.
            iv_shop_detail_image.invisible()
            iv_shop_detail_image.loadImage(null, 0, 0)

        }
    }

    private fun handleShopLocation(shop: Shop) {
        // The strategy wires the find-shop button and invokes this lambda when it is used.
        AppStrategiesFactory.getInstance().shopDetailsStrategy
            .setupFindShopButton(shop, requireView().findViewById(R.id.ll_shop_location)) {
                // checks the shop last shown by updateUI, not the parameter
                this.shop?.let {
                    // The location id is stored under "map_location_id" for the map screen before
                    // MapActivity starts; a null id is saved as "".
                    this.storageManager.saveString("map_location_id", shop.locationId ?: "")
                    val intent = Intent(context, MapActivity::class.java)
                    startActivity(intent)
                } ?: run {
                    // With no stored shop, the host activity gets RESULT_OK instead of opening the
                    // map.
                    activity?.setResult(Activity.RESULT_OK, null)
                }


            }
    }

    private fun handleShopPosts(shop: Shop) {
        val view = requireView()
        // The resource string is a format pattern that takes the shop name.
        view.findViewById<TextView>(R.id.tv_shop_posts_label).text =
            String.format(getString(R.string.posts_from_shopname), shop.name)
        view.findViewById<LinearLayout>(R.id.ll_shop_posts).setOnClickListener {
            Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.POSTS)
            // requireContext is called at click time, when the fragment is expected to still be
            // attached.
            ShopPostsNavigator.openShopPostsScreen(requireContext(), shop)
        }
    }

    private fun setFollowColors(button: QuanolioButton, followed: Boolean) {
        if (followed) {
            // Followed shops get a white background with action-coloured text; unfollowed ones get
            // the inverse.
            button.setActiveBackground(ColorDrawable(button.resources.getColor(R.color.white)))
            button.setTextActiveColor(R.color.action)
        } else {
            button.setActiveBackground(ColorDrawable(button.resources.getColor(R.color.action)))
            button.setTextActiveColor(R.color.white)
        }
    }

    private fun setFollowText(button: QuanolioButton, followed: Boolean) {
        if (followed) {
            // The label mirrors the boolean passed in; callers pass the manager's current state.
            button.setText(R.string.followed)
        } else {
            button.setText(R.string.follow)
        }
    }

    private fun setPhoneCall(shop: Shop){
        if (!shop.phone.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_shop_call).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_shop_call).setOnClickListener {
                Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.PHONE)
                // ACTION_VIEW with a tel URI shows the number in a dialer instead of placing the
                // call.
                val phoneIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:${shop.phone}"))
                startActivity(phoneIntent)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_shop_call).visibility = View.GONE
        }
    }

    private fun setShopDescription(shop: Shop){
        val description = shop.description
        // Null or empty descriptions hide the text view.
        if (description != null && description.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_shop_description).visibility = View.VISIBLE
            var shopDescription = description
            // Organization URL used as prefix for site-relative links; "" when no organization is
            // returned.
            val websiteUrl = organizationRepository.getOrganization()?.url ?: ""
            val urlRegExp = "href=\"/"
            // Every href="/ becomes href=" plus the site URL plus "/", e.g. with site W, href="/a"
            // turns into href="W/a".
            shopDescription = shopDescription.replace(
                urlRegExp.toRegex(),
                "href=\"$websiteUrl/"
            )
            // removing single-character paragraph HTML tags.
            shopDescription = shopDescription.replace("<p>.<\\/p>".toRegex(), "")
            // The cleaned HTML is rendered by HtmlTextHelper into styled text.
            requireView().findViewById<TextView>(R.id.tv_shop_description).text =
                HtmlTextHelper.getPrettyString(shopDescription)
            // LinkMovementMethod makes the rendered links tappable.
            requireView().findViewById<TextView>(R.id.tv_shop_description).movementMethod =
                LinkMovementMethod.getInstance()
        } else {
            requireView().findViewById<TextView>(R.id.tv_shop_description).visibility = View.GONE
        }
    }

    private fun setShopTitleAndLogo(shop: Shop){
        // An empty name leaves the title text as it was.
        shop.name.let { shopName ->
            if (shopName.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_shop_detail_title).text = shopName
            }
        }
        val logo = shop.logo
        // The logo is loaded at thumbnail size and the view is hidden when there is no logo.
        if (logo != null) {
            requireView().findViewById<ImageView>(R.id.iv_shop_details_logo).visibility = View.VISIBLE
            ImageHelper.loadImage(
                context,
                logo,
                requireView().findViewById(R.id.iv_shop_details_logo),
                ImageHelper.ImageSize.THUMBNAIL
            )
        } else {
            requireView().findViewById<ImageView>(R.id.iv_shop_details_logo).visibility = View.GONE
        }

    }

    private fun setupFollowButton(shop: Shop){
        val followButton = requireView().findViewById<QuanolioButton>(R.id.follow_shop)
        // Initial text and colours come from the manager's stored state for this shop id.
        val shopFollowed = this.shopSubscriptionsManager.isFollowed(shop.id)
        setFollowText(followButton, shopFollowed)
        setFollowColors(followButton, shopFollowed)
        followButton.setOnClickListener {
            // After toggling, the state is read back from the manager rather than flipped locally,
            // so the button shows whatever the manager now holds.
            this.shopSubscriptionsManager.toggleShopFollowing(shop.id, AnalyticsEvent.ScreenEnum.SHOP)
            val isFollowed = this.shopSubscriptionsManager.isFollowed(shop.id)
            setFollowText(followButton, isFollowed)
            setFollowColors(followButton, isFollowed)
        }
    }

    /**
     * Each handler looks up its own views, so the order only affects the sequence of view updates;
     * shop is assigned last, after every handler has run.
     */
    override fun updateUI(dataObject: Shop) {
        handleShopImage(dataObject)
        setShopTitleAndLogo(dataObject)
        handleOpeningHours(dataObject)
        handleShopPosts(dataObject)
        setPhoneCall(dataObject)
        handleShopHomepageActions(dataObject)
        handleShopEmail(dataObject)
        handleShopFacebookPage(dataObject)
        handleShopLocation(dataObject)
        setShopDescription(dataObject)
        setupFollowButton(dataObject)
        shop = dataObject
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_shop_details_container, container, false)
    }
}
