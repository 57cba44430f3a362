/*
 * Request that carries a PostBody, OldPostBody or SoapBody to a control URL and keeps the raw
 * reply. The context constructors take the URL from HNADictionary.getControlURL, and the others
 * use the URL they are given. parseXml stores the whole reply in result and always reports
 * success, and errorInfo and errorCode are never set here.
 */
package com.drabera.mobile.android.frameworks.service;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.net.AbstractRequest;
import com.drabera.mobile.android.frameworks.service.net.ErrorMsg;
import com.drabera.mobile.android.frameworks.service.net.OldPostBody;
import com.drabera.mobile.android.frameworks.service.net.PostBody;
import com.drabera.mobile.android.frameworks.service.net.SoapBody;

public class RequsetMessage extends AbstractRequest {

	public String errorInfo = "";
	public String errorCode = "";
	public String result = "";

	public RequsetMessage(Context context, PostBody postBody) {
		super(HNADictionary.getControlURL(context), postBody);
	}
	public RequsetMessage(Context context, SoapBody soapBody) {
		super(HNADictionary.getControlURL(context), soapBody);
	}
	
	public RequsetMessage(OldPostBody postBody, String controlURL) {
		super(controlURL, postBody);
	}
	
	public RequsetMessage(SoapBody soapBody, String controlURL) {
		super(controlURL, soapBody);
	}

	@Override
	protected void parseRemaingInfo() throws ErrorMsg {

	}

	@Override
	protected boolean parseXml(String result) {
		this.result = result;
		return true;
	}
}
