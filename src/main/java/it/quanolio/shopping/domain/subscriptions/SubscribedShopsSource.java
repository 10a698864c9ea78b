package it.quanolio.shopping.domain.subscriptions;

import java.util.List;

/**
 * The ids of the shops the guest follows. Declared in Java so Kotlin callers can use both
 * {@code getSubscribedShops()} and the {@code subscribedShops} property.
 */
public interface SubscribedShopsSource {
    List<Integer> getSubscribedShops();
}
