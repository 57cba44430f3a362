/*
 * Maps a JSON result element onto an AppUpdatePo for the BaseParser flow, reading build, id,
 * version, url and description.
 */
package com.melrefen.dove.hotFix;

import com.google.gson.JsonElement;
import com.melrefen.dove.android.parser.json.BaseParser;
import com.melrefen.dove.android.pojo.BasePO;

public class AppUpdateParser extends BaseParser<AppUpdatePo> {
	
	@Override
	protected AppUpdatePo parser2Object(JsonElement resultElement) {
		AppUpdatePo appUpdatePo = null;
		// A null or JSON-null element yields null rather than an empty object.
		if( resultElement==null || resultElement.isJsonNull() ){
			return appUpdatePo;
		}
		appUpdatePo = new AppUpdatePo();
		
		Integer build = BasePO.getIntFromJson(resultElement, "build");
		Integer id = BasePO.getIntFromJson(resultElement, "id");
		String version = BasePO.getStringFromJson(resultElement, "version");
		String url = BasePO.getStringFromJson(resultElement, "url");
		String description = BasePO.getStringFromJson(resultElement, "description");
		
		// Missing numeric fields, build and id, become 0 instead of null; the string fields are
		// stored as the helper returns them.
		appUpdatePo.setBuild( build!=null ? build.intValue():0 );
		appUpdatePo.setUrl(url);
		appUpdatePo.setVersion(version);
		appUpdatePo.setDescription(description);
		appUpdatePo.setId( id!=null ? id.intValue():0 );
		return appUpdatePo;
	}

	@Override
	public String object2Json(AppUpdatePo obj) {
		
		return null;
	}
	
	

}
