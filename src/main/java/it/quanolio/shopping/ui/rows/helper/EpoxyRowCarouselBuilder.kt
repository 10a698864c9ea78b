package it.quanolio.shopping.ui.rows.helper

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector

/**
 * Collects the models of one [RowCarousel] row: the carousel's own attributes go to its model
 * (RowCarouselModelBuilder), the models added here become its items.
 */
class EpoxyRowCarouselBuilder(
    private val carouselModel: RowCarouselModel_ = RowCarouselModel_()
) : ModelCollector, RowCarouselModelBuilder by carouselModel {

    private val models = mutableListOf<EpoxyModel<*>>()

    override fun add(model: EpoxyModel<*>) {
        models.add(model)
    }

    /** The carousel model holding the collected items, in the order they were added. */
    fun build(): RowCarouselModel_ {
        carouselModel.models(models)
        return carouselModel
    }
}

/**
 * Builds a [RowCarousel] model with [modelInitializer] and adds it to [collector].
 */
fun rowCarouselBuilder(
    collector: ModelCollector,
    modelInitializer: EpoxyRowCarouselBuilder.() -> Unit
): RowCarouselModel_ =
    EpoxyRowCarouselBuilder()
        .apply(modelInitializer)
        .build()
        .also { collector.add(it) }
