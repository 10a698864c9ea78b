// Part of the stand-in for Moviper's ViperAiPassiveFragment (Moviper is not served; written from the
// project's callers only). androidx Fragment.getContext() is @Nullable; the callers' view contracts
// re-declare getContext() as non-null, so the fragment base re-declares it here for Kotlin as
// non-null (it still returns null before onAttach / after onDetach, like the Java original).
package com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.mateuszkoslacz.moviper.iface.view.ContextHolder;

public abstract class ContextHolderFragment extends Fragment implements ContextHolder {

    @Override
    @org.jetbrains.annotations.NotNull
    public Context getContext() {
        return super.getContext();
    }
}
