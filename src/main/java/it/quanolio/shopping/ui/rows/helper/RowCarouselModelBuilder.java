/*
 * Declares the chainable setters for configuring a RowCarouselModel_, an Epoxy model whose view is
 * a RowCarousel. Every method returns the builder, so calls can be chained. Padding can be given
 * in three ways: in dp, as a dimension resource, or as a Carousel.Padding object.
 */
package it.quanolio.shopping.ui.rows.helper;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * A builder interface to generate {@link RowCarouselModel_}.
 */
public interface RowCarouselModelBuilder {

  RowCarouselModelBuilder paddingDp(@Dimension(unit = Dimension.DP) int dp);

  RowCarouselModelBuilder models(@NonNull List<? extends EpoxyModel<?>> models);

  RowCarouselModelBuilder onBind(OnModelBoundListener<RowCarouselModel_, RowCarousel> listener);

  RowCarouselModelBuilder onUnbind(com.airbnb.epoxy.OnModelUnboundListener<RowCarouselModel_, RowCarousel> listener);

  RowCarouselModelBuilder padding(@Nullable Carousel.Padding padding);

  RowCarouselModelBuilder hasFixedSize(boolean hasFixedSize);

  /**
   * Takes a float, so a fractional value such as 1.5 can be passed.
   */
  RowCarouselModelBuilder numViewsToShowOnScreen(float numViews);

  RowCarouselModelBuilder initialPrefetchItemCount(int itemCount);

  RowCarouselModelBuilder paddingRes(@DimenRes int resId);

  /**
   * These id overloads give the model its identity from longs, character keys or numbers, which
   * Epoxy uses to match models between updates.
   */
  RowCarouselModelBuilder id(long id);

  RowCarouselModelBuilder id(long id1, long id2);

  RowCarouselModelBuilder id(@Nullable CharSequence key);

  RowCarouselModelBuilder id(@Nullable CharSequence key, long id);

  RowCarouselModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  RowCarouselModelBuilder id(@Nullable Number... ids);

  /**
   * The listener receives both the model and its RowCarousel view.
   */
  RowCarouselModelBuilder onVisibilityChanged(com.airbnb.epoxy.OnModelVisibilityChangedListener<RowCarouselModel_, RowCarousel> onVisibilityChanged);

  RowCarouselModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RowCarouselModel_, RowCarousel> onVisibilityStateChanged);

  /**
   * Controls how many grid spans the model takes up. It may be null.
   */
  RowCarouselModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
