// Stand-in for Moviper's com.mateuszkoslacz.moviper.iface.view.ContextHolder (Moviper is not served;
// written from the project's callers only). Declared in Java so that Kotlin callers may override
// getContext() with a non-null or a nullable return type.
package com.mateuszkoslacz.moviper.iface.view;

import android.content.Context;

public interface ContextHolder {

    /** The context this holder lives in (the Activity itself, or the Fragment's host). */
    Context getContext();
}
