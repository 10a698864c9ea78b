package it.quanolio.shopping.ui.mall.viper

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.factory.AppStrategiesFactory

class MallSelectorRouting : BaseRxRouting<Activity>(), MallSelectorContract.Routing {

    /**
     * The caller (the splash) goes on only with an OK result, which needs a selected mall.
     */
    override fun dismiss() {
        relatedContext?.let {
            val selected = AppStrategiesFactory.instance.mallGroupStrategy.hasSelectedMall()
            it.setResult(if (selected) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            it.finish()
        }
    }
}
