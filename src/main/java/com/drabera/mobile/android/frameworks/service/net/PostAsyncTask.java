/*
 * Runs a PostBody form request in the background through HttpUtil.getStringByPost, handing the
 * response text to the request's read method. An ErrorMsg is published as progress with -1 first,
 * then the task is cancelled. Network errors become a plain network ErrorMsg.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.AbstractCallBack;
import com.drabera.mobile.android.frameworks.service.util.NetWorkUtil;

public class PostAsyncTask extends BaseAsyncTask {
	
	public PostAsyncTask(Context _context, AbstractCallBack.OnUICallback _callback) {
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
			
			PostBody post = request.getPost();
			if(post != null){
				request.read(HttpUtil.getInst().getStringByPost(url, post));
			} else {
				// A missing PostBody is reported under the network.soap.params key; the task is
				// not cancelled and the request comes back unread.
				this.publishProgress(-1, new ErrorMsg("network.soap.params"));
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
