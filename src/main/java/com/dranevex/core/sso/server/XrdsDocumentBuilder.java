/*
 * Builds an XRDS discovery document in DOM. The constructor creates the XRDS root with a single
 * XRD child. Each addServiceElement call appends a Service with Type and URI children to that XRD.
 * toXmlString serialises the whole tree, so services appear in the order they were added.
 * toXmlString can be called at any point and reflects everything added so far.
 */
package com.dranevex.core.sso.server;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XRDS document that OpenID discovery reads: one XRD holding a
 * Service (Type, URI, priority) for each service element added.
 */
public class XrdsDocumentBuilder
{
    private static final String XRDS_NS = "xri://$xrds";
    private static final String XRD_NS = "xri://$xrd*($v*2.0)";

    private final Document document;
    private final Element xrd;

    public XrdsDocumentBuilder()
    {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // The checked configuration error is rethrown unchecked, so constructing a builder
            // needs no try block.
            throw new IllegalStateException(e);
        }
        Element xrds = document.createElementNS(XRDS_NS, "xrds:XRDS");
        // This declares the XRD namespace as the default, so the unprefixed XRD, Service, Type and
        // URI elements serialise without a prefix while the root keeps the xrds prefix.
        xrds.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", XRD_NS);
        document.appendChild(xrds);
        xrd = document.createElementNS(XRD_NS, "XRD");
        xrds.appendChild(xrd);
    }

    public void addServiceElement(String type, String uri, String priority)
    {
        Element service = document.createElementNS(XRD_NS, "Service");
        // priority is a plain attribute with no namespace, written exactly as the caller gives it.
        service.setAttribute("priority", priority);
        Element typeElement = document.createElementNS(XRD_NS, "Type");
        typeElement.setTextContent(type);
        service.appendChild(typeElement);
        Element uriElement = document.createElementNS(XRD_NS, "URI");
        uriElement.setTextContent(uri);
        service.appendChild(uriElement);
        // Each call appends a new Service, so adding the same type twice produces two entries.
        xrd.appendChild(service);
    }

    public String toXmlString()
    {
        try {
            // A fresh identity transformer is made per call, so the builder keeps no serialisation
            // state between calls.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The output goes to a StringWriter as characters, so this setting shows up in the XML
            // declaration; the bytes depend on whoever writes the returned string.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }
}
