package com.meltazo.ip116.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltazo.ip116.BaseFragment;
import com.meltazo.ip116.R;

/**
 * The More page of the menu: the app's name and version, as the package manager knows them.
 */
public class FragmentMore extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        TextView tv_app = (TextView) view.findViewById(R.id.tv_app);
        TextView aboutusversion = (TextView) view.findViewById(R.id.aboutusversion);
        PackageManager pm = context.getPackageManager();
        tv_app.setText(pm.getApplicationLabel(context.getApplicationInfo()));
        try {
            String version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            aboutusversion.setText(getString(R.string.about_us_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        return view;
    }
}
