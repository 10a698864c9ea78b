package it.quanolio.shopping.ui.more.settings.update

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

abstract class UpdateViperRouting<RelatedContext : Context> : BaseRxRouting<RelatedContext>(),
  BackHandlingRouting<RelatedContext> {
  /**
   * Tries to go back with the current fragment, if another fragment was in the stack, it would show that one, otherwise
   * it finishes the activity
   */
  override fun goBack() {
    (relatedContext as? AppCompatActivity)?.let {
      // Finishes the activity only when the back stack had nothing to pop; a context that is not
      // an AppCompatActivity makes this a no-op.
      if (!it.supportFragmentManager.popBackStackImmediate()) {
        it.finish()
      }
    }
  }
}
