/*
 * Adds a remote refresh and a local setter to the reads from LocalOrganizationStore.
 */
package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.api.model.organization.Organization

interface IOrganizationRepository : LocalOrganizationStore {
    fun refreshOrganization(): Single<Organization>
    fun setLocalOrganization(organization: Organization)
}
