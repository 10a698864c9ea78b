/*
 * Declares an Activity-bound routing that adds nothing to UpdateViperRouting's own members.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import android.app.Activity
import it.quanolio.shopping.ui.more.settings.update.UpdateViperRouting

class DataSharingRouting : UpdateViperRouting<Activity>(), DataSharingContract.Routing
