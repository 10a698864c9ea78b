/*
 * Hosts a full-screen map fragment from the current map strategy inside a Compose layout, closing
 * at once when the strategy gives no map. The top bar is set up before the map is looked up or
 * content is set.
 */
package it.quanolio.shopping.ui.home.map

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.home.check_in.actions.modal.compose.ReusableFragmentComponent

class MapActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    configTopBar(this, StatusbarConfig.showFullScreen, ToolbarConfig.noOverrides)
    // The safe call yields null both when no map strategy is set and when getMap returns null.
    val mapFragment = AppStrategiesFactory.getInstance().mapStrategy?.getMap(this)
    // Nothing to show when the current strategy provides no map
    if (mapFragment == null) {
      finish()
      // finish() does not stop onCreate, so without this return setContent would still run with a
      // null fragment.
      return
    }
    setContent {
      QuanolioTheme {
        ReusableFragmentComponent(
            fragment = mapFragment,
            fragmentManager = supportFragmentManager,
            tag = "MapFragmentTag",
            modifier = Modifier.fillMaxSize()
        )
      }
    }
  }
}
