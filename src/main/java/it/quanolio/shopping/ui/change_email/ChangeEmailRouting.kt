/*
 * Routing for the email change screen, built on the shared update routing.
 */
package it.quanolio.shopping.ui.change_email

import android.app.Activity
import it.quanolio.shopping.ui.more.settings.update.UpdateViperRouting

class ChangeEmailRouting: UpdateViperRouting<Activity>(), ChangeEmailContract.Routing
