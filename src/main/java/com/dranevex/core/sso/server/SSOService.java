package com.dranevex.core.sso.server;

import com.dranevex.core.utils.SpringContextUtils;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.openid4java.message.Message;
import org.openid4java.message.ParameterList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SSOService extends HttpServlet
{
    Logger logger = LoggerFactory.getLogger("SSOService");

    private static final long serialVersionUID = 1L;

    /**
     * Key in the User's session containing the 
     * AwareSession object, which stashes data
     * about the User.
     */
    public static final String DISCOVERY_INFORMATION = "openid-disc";

    private ProviderService providerService;
	
    @Override
    public void init()
    {
        providerService = (ProviderService) SpringContextUtils.getBean("providerService");
    }

    @Override
    public void doGet(HttpServletRequest httpReq, HttpServletResponse httpResp)
            throws IOException, ServletException
    {
        String loginPage = getInitParameter("loginPage");

        // extract the parameters from the request
        Map map = httpReq.getParameterMap();

        // CASE1 - DISCOVERY REQUEST
        // A request with a single parameter is treated as a discovery request
        // and answered with an XRDS document.
        if (map.size() == 1) {
            String queryString = httpReq.getQueryString();
            StringBuffer rUrl = httpReq.getRequestURL();
            String url = rUrl.toString();
            url = url+"?"+queryString;

            // override the openid server url by the current request's URL
            providerService.setEndpointUrl(url);

            logger.debug("Processing empty request. Assuming discovery request...");
            providerService.sendDiscoveryResponse(httpResp);
            return;
        }

        // CASE 2 - AUTHENTICATION REQUEST RETRIEVED (UserSelectedID)
        // if we get here, this is not a discovery request.

        ParameterList requestParameters = new ParameterList(map);

        String mode = requestParameters.hasParameter("openid.mode")
                ? requestParameters.getParameterValue("openid.mode")
                : null;

        // place the username in the user's session
        httpReq.getSession().setAttribute("username", requestParameters.getParameterValue("username"));

        // create or retrieve the user's AwareSession
        AwareSession awareSession = null;
        if (httpReq.getSession().getAttribute(DISCOVERY_INFORMATION) == null) {
            awareSession = new AwareSession();
            awareSession.setRequestParameters(requestParameters);
            httpReq.getSession().setAttribute(DISCOVERY_INFORMATION, awareSession);
        }
        else {
            awareSession = (AwareSession)httpReq.getSession().getAttribute(DISCOVERY_INFORMATION);
        }


        // --- PROCESSING ASSOCIATION REQUEST ---
        if ("associate".equals(mode)) {
            providerService.processAssociationRequest(httpResp, requestParameters);
            return;
        }

        // --- PROCESS AUTHENTICATION REQUEST ---
        else if ("checkid_immediate".equals(mode) || "checkid_setup".equals(mode) || "check_authentication".equals(mode)) {
            // Check to see if the user is logged in to our Web Application.
            if (awareSession.isLoggedIn()) {
                Message response = providerService.buildAuthResponse(requestParameters, awareSession.getUserSelectedId(),
                        awareSession.getUserSelectedClaimedId(), awareSession.getRegistrationModel());
                httpResp.sendRedirect(response.getDestinationUrl(true));
            }
            else {
                // User is not logged in to Web Application: Direct him to a login page.
                httpResp.sendRedirect(httpReq.getContextPath() + loginPage);
            }
        }
    }

    @Override
    public void doPost(HttpServletRequest httpReq, HttpServletResponse httpResp)
            throws IOException, ServletException
    {
        doGet(httpReq, httpResp);
    }

}
