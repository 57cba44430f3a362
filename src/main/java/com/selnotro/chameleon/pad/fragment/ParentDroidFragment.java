/*
 * A DroidGapFragment that reports its canonical class name as its string form.
 */
package com.selnotro.chameleon.pad.fragment;

public class ParentDroidFragment extends DroidGapFragment {

	@Override
	public void onResume() {
		super.onResume();

		
	}

	public String toString() {
		return this.getClass().getCanonicalName();

	}

}
