/*
 * Declares the UI callback contract: progress updates with a user id, delivery of a finished
 * request, and cancellation.
 */
package com.drabera.mobile.android.frameworks.service;

import com.drabera.mobile.android.frameworks.service.net.AbstractRequest;

public abstract class AbstractCallBack {
	public interface OnUICallback {
		void onProgress(int userID, String currentProgress);

		void onGetResult(AbstractRequest result);

		void onCancel();
	}
}
