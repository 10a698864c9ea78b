// Stand-in for the GMS annotation com.google.android.gms.common.util.VisibleForTesting (not in the served
// play-services-basement 18.5.0). Marks a member as visible only for tests.
package com.google.android.gms.common.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface VisibleForTesting {
}
