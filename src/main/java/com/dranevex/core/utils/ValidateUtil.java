/*
 * Checks an entity's or a map's field values against rule maps that a PropertyFactory reads from
 * the configured path and a named rule file, and returns the error messages it collects.
 * setPropertyFactory and setPath must be called first, since the map overload uses both. The
 * entity overload reads each declared field through its public getter, turns each non-null value
 * into a string, and passes that map to the map overload. The map overload applies each rule in
 * order and returns null when no rules come back.
 */
package com.dranevex.core.utils;

import com.dranevex.core.orm.Entity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidateUtil {

	private PropertyFactory propertyFactory;

	/**
	 * Directory handed to readValidateXml together with the rule file name.
	 */
	private String path;

	public void setPropertyFactory(PropertyFactory propertyFactory) {
		this.propertyFactory = propertyFactory;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<Object> myValidate(Entity entity, String validateFileName)
			throws Exception {
		Class clazz = entity.getClass();

		// Only fields declared on the entity's own class are seen, so values held in inherited
		// fields such as those of Entity are never validated.
		Field[] field = clazz.getDeclaredFields(); // 本类的字段(含私有的)

		HashMap<String, String> entyMap = new HashMap();
		for (Field f : field) {
			// A field without a public getter gives null and is left out of the map, exactly like
			// a field whose value is null.
			Object obj = invokeMethod(entity, f.getName(), null);
			if (obj != null) {
				entyMap.put(f.getName(), obj.toString());
			}
		}
		return this.myValidate(entyMap, validateFileName);
	}

	/**
	 * 调用字段的getter方法，没有该方法时返回null
	 * 
	 * @param owner
	 * @param methodName
	 * @param args
	 * @return
	 * @throws Exception
	 */
	private Object invokeMethod(Object owner, String methodName, Object[] args)
			throws Exception {
		Class ownerClass = owner.getClass();
		// Upper-cases the first letter so the lookup follows bean naming: field "remark" is read
		// through getRemark.
		methodName = methodName.substring(0, 1).toUpperCase()
				+ methodName.substring(1);
		Method method = null;

		try {
			method = ownerClass.getMethod("get" + methodName);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			// A missing getter is not an error; the field is simply skipped.
			return null;
		}
		return method.invoke(owner);

	}

	/**
	 * 根据规则文件验证字段
	 * 
	 * @param entyMap
	 * @param validateFileName
	 *            校验文件名称
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List<Object> myValidate(Map<String, String> entyMap,
			String validateFileName) throws Exception {
		List<HashMap<String, String>> ruleList = propertyFactory
				.readValidateXml(path, validateFileName);
		// A null or empty rule list returns null rather than an empty list, so callers must tell
		// "no rules" apart from "no errors".
		if (ruleList != null && ruleList.size() > 0) {
			List<Object> errList = new ArrayList<Object>();
			for (HashMap<String, String> ruleMap : ruleList) {
				String name = ruleMap.get("name");
				String condition = ruleMap.get("condition");

				String notNull = ruleMap.get("notNull");
				String express = ruleMap.get("express");
				String message = ruleMap.get("message");
				String nameStr = ruleMap.get("nameStr");

				// A conditional rule applies only when the map's own "condition" entry contains
				// the rule's condition as a substring: rule "add" applies to an entry "add,edit"
				// and is skipped when the entry is absent.
				if (condition != null && condition.length() > 0) {
					String con = entyMap.get("condition");
					if (con == null || con.indexOf(condition) == -1) {
						continue;
					}
				}

				String value = entyMap.get(name);

				// A notNull value of "y" or "Y" makes the field required; a missing or empty value
				// adds nameStr followed by a fixed suffix, and the pattern is not checked.
				if (notNull != null && notNull.equalsIgnoreCase("y")) {
					if (value == null || value.length() <= 0) {
						errList.add(nameStr + "\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\u0563\ufffd");
					} else {
						if (express != null && express.length() > 0) { // 正则校验
							if (value != null
									&& !value.matches("^" + express + "$")) {
								errList.add(nameStr + message);
							}
						}
					}
				} else {
					// An optional field is checked against the pattern only when it is present and
					// non-empty.
					if (value != null && value.length() > 0) {
						if (express != null && express.length() > 0) { // 正则校验
							if (value != null
									&& !value.matches("^" + express + "$")) {
								errList.add(nameStr + message);
							}
						}
					}
				}

			}
			return errList;
		} else {
			return null;
		}
	}

}
