package it.quanolio.shopping.ui.rows.helper

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector

/**
 * Collects the models of one [RowCarousel] row: the carousel's own attributes go to its model,
 * the models added here become its items. It is neither a ModelCollector nor a
 * RowCarouselModelBuilder: both are Epoxy DSL scopes, which would hide the enclosing controller's
 * members from the builder block.
 */
class EpoxyRowCarouselBuilder(
    private val carouselModel: RowCarouselModel_ = RowCarouselModel_()
) {

    fun id(id: CharSequence) {
        carouselModel.id(id)
    }

    fun padding(padding: Carousel.Padding) {
        carouselModel.padding(padding)
    }

    private val models = mutableListOf<EpoxyModel<*>>()

    fun add(model: EpoxyModel<*>) {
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
