/*
 * Reads a validation-rule XML file into a list of maps, one per element directly under the root.
 * Each map holds that element's attribute names and values. The element names themselves are
 * ignored.
 */
package com.dranevex.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 读取校验规则文件。文件为普通XML，根元素下每个元素为一条规则，规则的键为其属性：
 * <pre>
 * &lt;rules&gt;
 *   &lt;rule name="age" nameStr="年龄" notNull="y" express="\d+" message="必须为数字" condition="add"/&gt;
 * &lt;/rules&gt;
 * </pre>
 * name：字段名；nameStr：字段显示名；notNull：y为必填；express：正则表达式；message：不匹配时的提示；
 * condition：规则只在被校验数据的condition中含有此文字时生效。
 */
public class PropertyFactory {

    /**
     * 读取path下名为validateFileName的规则文件，每条规则一个HashMap
     */
    public List<HashMap<String, String>> readValidateXml(String path, String validateFileName) throws Exception {
        List<HashMap<String, String>> rules = new ArrayList<HashMap<String, String>>();
        // The file is resolved as validateFileName inside the path directory and parsed with
        // default factory settings; parse and I/O errors propagate to the caller.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(path, validateFileName)).getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Whitespace text and comments between rules are skipped; elements nested inside a
            // rule are never read.
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            HashMap<String, String> rule = new HashMap<String, String>();
            NamedNodeMap attributes = ((Element) nodes.item(i)).getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                Attr attr = (Attr) attributes.item(j);
                // An attribute a rule omits is absent from its map, so lookups return null.
                // Example: name="age" notNull="y" gives {name=age, notNull=y}.
                rule.put(attr.getName(), attr.getValue());
            }
            rules.add(rule);
        }
        return rules;
    }
}
