/*
 * A plain Fragment subclass with an explicit public no-argument constructor, which the framework
 * uses to recreate fragments.
 */
package com.briterio.base.view;

import androidx.fragment.app.Fragment;

public class CoreFragment extends Fragment {
    public CoreFragment() {

    }
}
