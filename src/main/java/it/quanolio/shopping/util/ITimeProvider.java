package it.quanolio.shopping.util;

import java.util.Calendar;

/**
 * Source of "now", so time can be replaced where it is read. Declared in Java so Kotlin callers
 * can use both {@code getCurrentTime()} and the {@code currentTime} property.
 */
public interface ITimeProvider {
    /** A new calendar set to the current time. */
    Calendar getCurrentTime();
}
