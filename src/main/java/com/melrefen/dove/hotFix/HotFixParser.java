/*
 * Maps the hot-fix check reply onto a HotFixPO for HotFixCheckTask, reading build, version and
 * url.
 */
package com.melrefen.dove.hotFix;

import com.google.gson.JsonElement;
import com.melrefen.dove.android.parser.json.BaseParser;
import com.melrefen.dove.android.pojo.BasePO;

public class HotFixParser extends BaseParser<HotFixPO> {
	
	@Override
	protected HotFixPO parser2Object(JsonElement resultElement) {
		HotFixPO hotFixPo = null;
		// A null or JSON-null element gives a null result, which the check task treats as no
		// patch.
		if( resultElement==null || resultElement.isJsonNull() ){
			return hotFixPo;
		}
		hotFixPo = new HotFixPO();
		
		Integer build = BasePO.getIntFromJson(resultElement, "build");
		String version = BasePO.getStringFromJson(resultElement, "version");
		String url = BasePO.getStringFromJson(resultElement, "url");
		// A missing build becomes 0, and that is the number then passed to checkRepairPackage.
		hotFixPo.setBuildNumber( build!=null?build.intValue():0 );
		hotFixPo.setUrl(url);
		hotFixPo.setVersion(version);
		
		return hotFixPo;
	}

	@Override
	public String object2Json(HotFixPO obj) {
		
		return null;
	}
	
	

}
