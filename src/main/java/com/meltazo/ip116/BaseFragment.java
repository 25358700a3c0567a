package com.meltazo.ip116;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * A fragment whose field context is the activity it is attached to.
 */
public class BaseFragment extends Fragment {

    protected Activity context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
}
