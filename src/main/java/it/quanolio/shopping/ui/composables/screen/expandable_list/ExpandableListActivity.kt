package it.quanolio.shopping.ui.composables.screen.expandable_list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import it.quanolio.shopping.ui.composables.appbar.AppBarButtonConfig
import it.quanolio.shopping.ui.composables.appbar.QuanolioTopAppBar
import it.quanolio.shopping.ui.composables.appbar.setContentWithTopAppBar
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.theme.appBarBackground
import it.quanolio.shopping.ui.navigation.INavigator
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.events.model.Events
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity containing the logic to display an expandable list.
 *
 * By default, it is added an [QuanolioTopAppBar] on the top of the screen.
 */
class ExpandableListActivity : ComponentActivity() {
    private val navigator: INavigator by inject { parametersOf(this) }

    /**
     * The list is passed as it is, so the view model receives null when the data extra is absent.
     * The navigator is built for this activity; onCreate hands a kept view model the current one.
     */
    private val viewModel: ExpandableListViewModel by viewModel {
        parametersOf(
            intent.extras?.getParcelableArrayList<CardConfig>(DATA_KEY),
            navigator
        )
    }

    /**
     * A missing title shows an empty app bar title instead of failing.
     */
    private val toolbarTitle: String by lazy { intent.extras?.getString(TITLE_KEY) ?: "" }
    /**
     * The cast throws if the screen extra is missing, so this activity must be opened through
     * start, which always sets it.
     */
    private val screen: ScreenEnum by lazy { intent.extras?.getSerializable(SCREEN_KEY) as ScreenEnum }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.navigator = navigator
        setContentWithTopAppBar(
            appBar = {
                QuanolioTopAppBar(
                    title = toolbarTitle,
                    containerColor = appBarBackground,
                    navIcon =
                        AppBarButtonConfig.Shown(
                            icon = Icons.Default.ArrowBack,
                            onClick = { finish() }
                        )
                )
            },
            content = {
                ExpandableList(viewModel = viewModel)
            }
        )
    }

    /**
     * The logger is needed, so analytics will track the screen accesses.
     */
    override fun onStart() {
        super.onStart()
        Events.startView(screen)
    }

    /**
     * After [onStop], another screen or app was opened, so the tracking of this one stops.
     */
    override fun onStop() {
        super.onStop()
        // Stops the same screen that onStart started, so the start and stop calls stay paired on
        // each visible period.
        Events.stopView(screen)
    }

    companion object {
        /**
         * These keys are shared by start and the property readers, so both sides must use the same
         * constants.
         */
        private const val DATA_KEY = "ExpandableListActivity_Data"
        private const val TITLE_KEY = "ExpandableListActivity_Title"
        private const val SCREEN_KEY = "ExpandableListActivity_Screen"

        /**
         * Static function to start a new [ExpandableListActivity].
         *
         * @param startingActivity The [Activity] which is starting another one, needed in order to perform the call.
         * @param titleText String containing the title to set to the screen top bar.
         * @param screenEnum [ScreenEnum] corresponding to the screen to log in the analytics logger.
         * @param itemsToShow List of [CardConfig] items to expand. Can be empty.
         */
        fun start(
            startingActivity: Activity,
            titleText: String,
            screenEnum: ScreenEnum,
            itemsToShow: List<CardConfig>
        ) {
            val intent =
                Intent(
                    startingActivity,
                    ExpandableListActivity::class.java
                )
            // Wrapped in an ArrayList because the receiving side reads it with
            // getParcelableArrayList.
            intent.putExtra(DATA_KEY, ArrayList(itemsToShow))
            intent.putExtra(TITLE_KEY, titleText)
            intent.putExtra(SCREEN_KEY, screenEnum)

            startingActivity.startActivity(intent)
        }
    }
}
