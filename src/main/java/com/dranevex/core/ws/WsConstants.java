/*
 * Holds the XML namespace shared by the web service interface and its DTO types.
 */
package com.dranevex.core.ws;

/**
 * webservice常量类
 * 
 */
public class WsConstants {

	public static final String NS = "http://www.service-ns.example";
}
