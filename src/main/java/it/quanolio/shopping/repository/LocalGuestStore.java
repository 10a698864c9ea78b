package it.quanolio.shopping.repository;

import it.quanolio.shopping.api.model.guest.Guest;

/**
 * The guest kept on the device. Declared in Java so Kotlin callers can use it both as
 * {@code getLocalGuest()} / {@code setLocalGuest(guest)} and as the {@code localGuest} property.
 */
public interface LocalGuestStore {
    /** The stored guest, or null before one was created. */
    Guest getLocalGuest();

    void setLocalGuest(Guest guest);
}
