/*
 * JAXB type for one string key/value pair in the WsConstants namespace; MapAdapter sends a HashMap
 * as an array of these.
 */
package com.dranevex.core.ws;

import javax.xml.bind.annotation.XmlType;

/**
 * Map的一个键值对，MapAdapter以其数组传输HashMap
 */
@XmlType(name = "mapBean", namespace = WsConstants.NS)
public class MapBean {
	private String key;
	private String value;

	/**
	 * JAXB needs this no-argument constructor to create instances when unmarshalling.
	 */
	public MapBean() {
	}

	public MapBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
