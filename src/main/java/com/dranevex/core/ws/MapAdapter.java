/*
 * Converts a string map to and from an array of MapBean key/value pairs, so JAXB can carry HashMap
 * values such as the web service results annotated with this adapter.
 */
package com.dranevex.core.ws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * HashMap与MapBean数组之间的JAXB转换
 */
public class MapAdapter extends
		XmlAdapter<MapBean[], HashMap<String, String>> {

	@Override
	public MapBean[] marshal(HashMap<String, String> value) throws Exception {
		// Pairs follow HashMap iteration order, so their order in the XML is unspecified.
		MapBean[] pairs = new MapBean[value.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : value.entrySet()) {
			pairs[i++] = new MapBean(entry.getKey(), entry.getValue());
		}
		return pairs;
	}

	@Override
	public HashMap<String, String> unmarshal(MapBean[] value) throws Exception {
		HashMap<String, String> result = new HashMap<String, String>();
		// A key that appears more than once keeps its last value.
		for (MapBean mapElement : value) {
			result.put(mapElement.getKey(), mapElement.getValue());
		}
		return result;
	}
}
