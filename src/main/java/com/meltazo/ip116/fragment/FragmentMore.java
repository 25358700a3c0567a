package com.meltazo.ip116.fragment;

import com.meltazo.ip116.BaseFragment;

public class FragmentMore extends BaseFragment {
}
