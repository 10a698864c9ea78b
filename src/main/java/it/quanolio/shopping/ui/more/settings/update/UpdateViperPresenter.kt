package it.quanolio.shopping.ui.more.settings.update

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import it.quanolio.shopping.util.subscribeSafe

/**
 * Shared flow of the update screens: save validates, logs and sends the changes; back leaves at
 * once, or asks first when there are unsaved changes.
 */
abstract class UpdateViperPresenter<
    ViewType : UpdateView,
    InteractorType : ViperRxInteractor,
    RoutingType : BackHandlingRouting<*>
> : BaseRxPresenter<ViewType, InteractorType, RoutingType>() {

    /**
     * Checks every input, shows the errors found and returns true when all are valid.
     */
    abstract fun validateAllInputs(): Boolean

    abstract fun logChanges()

    abstract fun hasUnsavedChanges(): Boolean

    abstract fun attemptUpdate()

    /**
     * Save is enabled only while there is something to save.
     */
    fun updateSaveButton() {
        view?.setSaveButtonEnabled(hasUnsavedChanges())
    }

    override fun attachView(view: ViewType) {
        super.attachView(view)
        updateSaveButton()
        addSubscription(
            view.updateViewEvents.subscribeSafe { event ->
                when (event) {
                    UpdateViewEvent.SaveClicked -> {
                        if (validateAllInputs()) {
                            logChanges()
                            attemptUpdate()
                        }
                    }
                    UpdateViewEvent.BackClicked -> {
                        if (hasUnsavedChanges()) {
                            this.view?.showUnsavedChangesDialog()
                        } else {
                            routing.goBack()
                        }
                    }
                    UpdateViewEvent.DiscardChangesConfirmed -> routing.goBack()
                }
            }
        )
    }
}
