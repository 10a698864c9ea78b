/*
 * Factory contract whose createRouting returns a non-null routing instance.
 */
package routing;

import androidx.annotation.NonNull;

public interface RoutingFactory<RoutingType extends com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting> {

    @NonNull
    RoutingType createRouting();
}
