/*
 * Extends CAS 2.0 ticket validation so that a fromNewLogin element in the server's validation
 * response is copied into the assertion's attributes, where later code can read it under the same
 * key.
 */
package com.dranevex.core.cas.validate;

import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.util.XmlUtils;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.jasig.cas.client.validation.TicketValidationException;

/**
 * 
 * <p>
 * 文件名称：SmpCas20ServiceTicketValidator.java <br>
 * 内容摘要： cas 认证名值对扩展 <br>
 * 
 */
public class SmpCas20ServiceTicketValidator extends Cas20ServiceTicketValidator {

    /**
     * Passes the CAS server URL prefix straight to the parent validator.
     */
    public SmpCas20ServiceTicketValidator(String casServerUrlPrefix) {
        super(casServerUrlPrefix);
    }

    public static final String CAS_FROM_NEW_LOGIN_KEY = "fromNewLogin";

    /**
     * Extracts the custom parameters from the server response.
     * 覆盖父类,解析传送过来的参数
     * 
     * @param xml
     *            the XML response.
     */
    @Override
    protected void customParseResponse(final String xml, final Assertion assertion) throws TicketValidationException {
        final String value = XmlUtils.getTextForElement(xml, CAS_FROM_NEW_LOGIN_KEY);

        // A missing or empty element adds nothing, so the attribute exists only when the server
        // sent a value.
        if (CommonUtils.isNotEmpty(value)) {
            assertion.getAttributes().put(CAS_FROM_NEW_LOGIN_KEY, value);
        }

    }

}
