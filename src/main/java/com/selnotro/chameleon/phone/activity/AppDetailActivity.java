/*
 * A FragmentActivity whose only work, after the base setup, is to show the module details layout.
 */
package com.selnotro.chameleon.phone.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melrefen.dovehome.R;

public class AppDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_details_activity_layout);
	}
}
