/*
 * Runs a SOAP request on a background thread: doInBackground checks the network, stops early when
 * the request or its URL is null, and otherwise posts the request's SoapBody through HttpUtil and
 * hands the response text to request.read. Failures go out through publishProgress as -1 plus an
 * error, and the task is cancelled.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.AbstractCallBack;
import com.drabera.mobile.android.frameworks.service.util.NetWorkUtil;

/**
 * SOAP异步请求任务类，以Asynctask无界面线程来执行WS操作，异常都被捕获在doInBackground()方法内，
 * 以Object的形式抛出。更新界面都是异步线程里面抛出异常来进行通知。
 *
 */
public class SoapAsyncTask extends BaseAsyncTask {

    /**
     * 构造函数
     *
     * @param context
     * @param callBack 回调接口
     */
    public SoapAsyncTask(Context context, AbstractCallBack.OnUICallback callBack) {
        super(context, callBack);
    }

    @Override
    protected AbstractRequest doInBackground(AbstractRequest... params) {
        AbstractRequest request = params[0];
        try {
            // The network check comes before the null checks, so with no network even a null
            // request reports a network error.
            if (!NetWorkUtil.isNetWorkAvailable(context)) {
                throw new ErrorMsg("network");
            }
            // A null request or URL cancels the task without publishing any error.
            if (null == request) {
                if (!isCancelled()) {
                    cancel(true);
                }
                return request;
            }
            String url = request.getUrl();
            if (null == url) {
                if (!isCancelled()) {
                    cancel(true);
                }
                return request;
            }
            SoapBody soap = request.getSoap();
            // A missing SoapBody publishes a params error but does not cancel, so the task still
            // finishes normally.
            if (null != soap)
                request.read(HttpUtil.getInst().getStringBySoap(url, soap, null));
            else
                publishProgress(-1, new ErrorMsg("network.soap.params"));
        } catch (ErrorMsg e) {
            // Network errors are replaced by a fresh ErrorMsg("network"); other errors are
            // published as their text.
            if (e.isNetWorkError())
                publishProgress(-1, new ErrorMsg("network"));
            else
                publishProgress(-1, e.toString());
            cancel(true);
        }
        return request;
    }

}
