/*
 * Checks that AppDetailActivity's content root holds exactly one view, of the same class as the
 * root of its layout inflated alone. Comparing classes confirms the root view type, not the
 * layout's contents.
 */
package com.selnotro.chameleon.phone.activity;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melrefen.dovehome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

	@Test
	public void opensOnItsLayout() {
		AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertEquals(LayoutInflater.from(activity).inflate(R.layout.module_details_activity_layout, null).getClass(),
				content.getChildAt(0).getClass());
	}
}
