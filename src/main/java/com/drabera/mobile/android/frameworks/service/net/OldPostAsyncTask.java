/*
 * Runs an OldPostBody form request in the background through HttpUtil.getStringByOldPost and
 * passes the response text to the request's read method. Every ErrorMsg is published as progress
 * with -1 first and then cancels the task. Network errors are collapsed into a plain network
 * ErrorMsg.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.AbstractCallBack;
import com.drabera.mobile.android.frameworks.service.util.NetWorkUtil;

public class OldPostAsyncTask extends BaseAsyncTask {

	public OldPostAsyncTask(Context _context, AbstractCallBack.OnUICallback _callback) {
		super(_context,_callback);
	}
	
	@Override
	protected AbstractRequest doInBackground(AbstractRequest... params) {
		AbstractRequest  request = params[0];
		
		try {
			
			if(!NetWorkUtil.isNetWorkAvailable(context)){
				throw new ErrorMsg("network");
			}
			if(request == null && !isCancelled()) {
				cancel(true);
			}
			
			String url = request.getUrl();
			if(url == null && !isCancelled()) {
				cancel(true);
			}
			
			OldPostBody post = request.getOldPost();
			if(post != null){
				request.read(HttpUtil.getInst().getStringByOldPost(url, post));
			} else {
				// A request without an OldPostBody is reported under its own key without
				// cancelling the task, and is returned unread.
				this.publishProgress(-1, new ErrorMsg("network.old.post.params"));
			}
			
		} catch(ErrorMsg msg) {
			if(msg.isNetWorkError()) {
				this.publishProgress(-1, new ErrorMsg("network"));
			} else {
				this.publishProgress(-1, msg.toString());
			}
			this.cancel(true);
		}
		return request;
	}

}
