package routing;

import androidx.annotation.NonNull;

/**
 * Implementations must never return null from createRouting.
 */
public interface RoutingFactory<RoutingType extends routes.Routing> {

    @NonNull
    RoutingType createRouting();
}
