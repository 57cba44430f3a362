/*
 * Runs a request off the UI thread: it checks connectivity, fetches the response text for the
 * request's URL through HttpUtil, and hands it to the request's read. Any ErrorMsg becomes
 * progress of -1 plus an error, and then the task is cancelled.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.AbstractCallBack;
import com.drabera.mobile.android.frameworks.service.util.NetWorkUtil;

/**
 * 请求接口--异步方式请求
 * 
 * 
 */
public class GetAsyncTask extends BaseAsyncTask
{

    public GetAsyncTask(Context context, AbstractCallBack.OnUICallback callback)
    {
        super(context, callback);
    }

    @Override
    protected AbstractRequest doInBackground(AbstractRequest... params)
    {

        AbstractRequest req = params[0];
        try
        {
            if (!NetWorkUtil.isNetWorkAvailable(this.context))
            {
                throw new ErrorMsg("network");
            }

            if (req == null && !this.isCancelled())
            {
                this.cancel(true);
            }

            String url = req.getUrl();
            if (url == null && !this.isCancelled())
            {
                this.cancel(true);
            }

            String retString = HttpUtil.getInst().getString(context, url, null);
            req.read(retString);

        }
        catch (ErrorMsg e)
        {
            if (e.isNetWorkError())
            {
                // Network errors are replaced by a fresh ErrorMsg("network"); others travel as
                // their toString text.
                publishProgress(-1, new ErrorMsg("network"));
            }
            else
            {
                publishProgress(-1, e.toString());
            }
            // Cancelling comes after publishProgress because, once a task is cancelled, progress
            // updates are no longer delivered.
            this.cancel(true);
        }

        return req;
    }
}
