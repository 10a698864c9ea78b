package it.quanolio.shopping.repository;

import it.quanolio.shopping.api.model.organization.Organization;

/**
 * The mall's organization kept on the device. Declared in Java so Kotlin callers can read it both
 * as {@code getOrganization()} and as the {@code organization} property.
 */
public interface LocalOrganizationStore {
    /** The stored organization, or null before one was fetched. */
    Organization getOrganization();
}
