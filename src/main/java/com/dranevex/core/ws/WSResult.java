/*
 * Base result type for the web service, bound to XML through JAXB: a code and a message that
 * list-bearing results such as GroupResult inherit.
 */
package com.dranevex.core.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * webservice返回结果基类：code为返回码（"300"表示无此用户），message为说明
 */
@XmlType(name = "wsResult", namespace = WsConstants.NS)
public class WSResult implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible only while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
