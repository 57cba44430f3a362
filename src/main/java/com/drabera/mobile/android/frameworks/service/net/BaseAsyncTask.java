/*
 * AsyncTask base holding the Context and UI callback that subclasses use from doInBackground.
 * onPostExecute passes the finished request to onGetResult unless cancelled, and onProgressUpdate
 * calls onCancel when the first published value is negative.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.content.Context;
import android.os.AsyncTask;

import com.drabera.mobile.android.frameworks.service.AbstractCallBack;

/**
 * 
 * 描述:基本连接设置
 *  
 *
 */
public abstract class BaseAsyncTask extends
        AsyncTask<AbstractRequest, Object, AbstractRequest>
{
    protected AbstractCallBack.OnUICallback callback;
    protected Context      context;

    public BaseAsyncTask(Context context, AbstractCallBack.OnUICallback callback)
    {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onPostExecute(AbstractRequest result)
    {
        if (!this.isCancelled() && callback != null)
        {
            callback.onGetResult(result);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        // values[0] must be an Integer, or the cast throws.
        int value = (Integer) values[0];
        if (value < 0 && callback != null)
        {
            callback.onCancel();
        }
    }

}
