package common.extras.plugins;

import android.content.Intent;
import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DocPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		// Any other action returns false, which Cordova reports to the page as an invalid action.
		if (action.equals("loadFile")) {
					String mime = args.getString(0);
					String file = args.getString(1);
					if(file.startsWith("file:///")){
						file = file.substring(7);
					}
					if(openfile(mime,file)){
						callbackContext.success();
					}else{
						callbackContext.error("打开文件出错，没有合适的程序。");
					}
		}else{
			ret = false;
		}
		return ret;
	}
	

	
	
	/**
	 * A MIME type outside this list leaves the intent null, so nothing opens and false is returned.
	 */
	public boolean openfile(String mime, String file) {
		Intent intent = null;
        if ("application/pdf".equals(mime)) {
                intent = FileIntent.getPdfFileIntent(file);
        } else if ("application/x-chm".equals(mime)) {
                intent = FileIntent.getChmFileIntent(file);
        } else if ("text/html".equals(mime)) {
                intent = FileIntent.getHtmlFileIntent(file);
        } else if ("application/msword".equals(mime)) {
                intent = FileIntent.getWordFileIntent(file);
        } else if ("application/vnd.ms-excel".equals(mime)) {
                intent = FileIntent.getExcelFileIntent(file);
        } else if ("application/vnd.ms-powerpoint".equals(mime)) {
                intent = FileIntent.getPptFileIntent(file);
        }
        //判断，有些mime找不到，可能返回null
        if(intent!=null){
        	try{
        		// Throws, for example ActivityNotFoundException, when no installed app handles the
        		// intent.
        		cordova.getActivity().startActivity(intent);
        		return true;
        	}catch (Exception e) {
        		// The page's calls arrive on the bridge thread: the toast is shown on the UI thread.
        		cordova.getActivity().runOnUiThread(new Runnable() {
        			public void run() {
        				Toast.makeText(cordova.getActivity(), "打开文件出错，没有合适的程序。", Toast.LENGTH_LONG).show();
        			}
        		});
			}
              
        }
        // Reached both for an unlisted MIME type and after a failed launch.
        return false;
	}

}
