package com.meltazo.ip116.fragment;

import com.meltazo.ip116.BaseFragment;

public class FragmentMyFolder extends BaseFragment {
    public void switchChoose() { }
}
