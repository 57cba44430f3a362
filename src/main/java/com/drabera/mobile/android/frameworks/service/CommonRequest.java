/*
 * Posts a body to a URL and keeps the raw response text in result without parsing it. Some
 * constructors take the control URL that HNADictionary derives from a context, and others take an
 * explicit URL; together they accept PostBody, SoapBody or OldPostBody. errorInfo and errorCode
 * start empty, and nothing here sets them.
 */
package com.drabera.mobile.android.frameworks.service;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.net.AbstractRequest;
import com.drabera.mobile.android.frameworks.service.net.ErrorMsg;
import com.drabera.mobile.android.frameworks.service.net.OldPostBody;
import com.drabera.mobile.android.frameworks.service.net.PostBody;
import com.drabera.mobile.android.frameworks.service.net.SoapBody;

public class CommonRequest extends AbstractRequest {

    public String errorInfo = "";

    public String errorCode = "";

    public String result = "";

    public CommonRequest(Context context, PostBody body) {
        super(HNADictionary.getControlURL(context), body);
    }

    public CommonRequest(Context context, SoapBody body) {
        super(HNADictionary.getControlURL(context), body);
    }

    public CommonRequest(PostBody body, String url) {
        super(url, body);
    }

    public CommonRequest(SoapBody body, String url) {
        super(url, body);
    }

    public CommonRequest(OldPostBody body, String url) {
        super(url, body);
    }

    @Override
    protected boolean parseXml(String content) {
        // Stores the content unchanged and always reports success, whatever the content is.
        result = content;
        return true;
    }

    @Override
    protected void parseRemaingInfo() throws ErrorMsg {
    }

}
