package com.selnotro.chameleon.pad.fragment;

import android.support.v4.app.Fragment;

/**
 * Pad 界面中网页片段的基类
 */
public class DroidGapFragment extends Fragment {
}
