/*
 * Builds the URL-to-roles and method-to-roles maps that the security metadata sources read. URL
 * rules come from the user service for the configured system. The configured filter URLs are then
 * laid over them, with one role each.
 */
package com.dranevex.core.security;

import com.dranevex.core.ws.client.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 根据ConfigAttribute，获取当前权限
 */
public class ResourceDetailsServiceImp implements ResourceDetailsService {
	private static Log logger = LogFactory.getLog(ResourceDetailsServiceImp.class);
	private Map<String, String> filterURL=null;
	private UserService userAutService;
	
	private Integer systemSign;
	
	public void setUserAutService(UserService userAutService) {
		this.userAutService = userAutService;
	}
	
	public void setFilterURL(Map<String, String> filterURL) {
		this.filterURL = filterURL;
	}
	
	public void setSystemSign(Integer systemSign) {
	    this.systemSign = systemSign;
	}
	
	public LinkedHashMap<String, List<String>> getRequestMap() throws Exception {
		LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		
		HashMap<String,String> m = userAutService.getResourceToRole(systemSign);
		// The result keeps the user service map's iteration order, which a HashMap does not
		// define, so the URL pattern order is not fixed.
		Iterator<String> it=m.keySet().iterator();
		while(it.hasNext()){
			String key=it.next();
			// Each role list is a comma-separated string: "ROLE_A,ROLE_B" becomes two entries, and
			// an empty piece between commas is kept as an empty string.
			String[] value=m.get(key).split(",");
			List<String> lv = new ArrayList<String>();
			for(String s:value){
				if (value != null) {
					lv.add(s);
				}
			}
			map.put(key, lv);	
		}

		// filterURL must be set. A key already present keeps its position but its roles are
		// replaced by the single configured value, and new keys go at the end.
		for (Map.Entry<String, String> entry : filterURL.entrySet()) {
			List<String> l1 = new ArrayList<String>();
			l1.add(entry.getValue());
			map.put(entry.getKey(), l1);
		}

		for (Map.Entry<String, List<String>> entry : map.entrySet()) {
			logger.debug(entry.getKey() + "====" + entry.getValue());
		}

		return map;
	}
	
	public LinkedHashMap<String, List<String>> getMethodMap() throws Exception {
		LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();

		List<String> lv = new ArrayList<String>();
		// The only method rule maps this one service method to AFTER_ID_COLLECTION_READ.
		lv.add("AFTER_ID_COLLECTION_READ");
		map.put("com.dranevex.borrow.sellmanager.service.ContactRecordInfoService.getEntryByIdList", lv);

		return map;
	}
}
