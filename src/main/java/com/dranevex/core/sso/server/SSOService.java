/*
 * Servlet front end of the OpenID provider; GET and POST go through the same dispatch. A request
 * with exactly one parameter gets the discovery document. Any other request is wrapped in a
 * ParameterList, an AwareSession is kept in the HTTP session, and openid.mode picks association or
 * authentication. Authentication answers with a redirect to the relying party once Spring Security
 * form login has put a user in the session. Otherwise it saves the request and redirects to the
 * login page, and the saved request leads back here after login.
 */
package com.dranevex.core.sso.server;

import com.dranevex.core.security.SpringSecurityUtils;
import com.dranevex.core.security.User;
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
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;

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

    /**
     * One bean shared by all requests. The discovery branch changes its endpointUrl, which also
     * changes the manager it uses and the identifier login() assigns.
     */
    private ProviderService providerService;

    /**
     * Stores the pending request in the HTTP session so it can be replayed after login.
     */
    private HttpSessionRequestCache requestCache = new HttpSessionRequestCache();
	
    @Override
    public void init()
    {
        // Needs the Spring context to be ready when the container initialises the servlet, since
        // the bean is fetched only once, here.
        providerService = (ProviderService) SpringContextUtils.getBean("providerService");
    }

    @Override
    public void doGet(HttpServletRequest httpReq, HttpServletResponse httpResp)
            throws IOException, ServletException
    {
        // Appended to the context path unchanged, so it must begin with a slash.
        String loginPage = getInitParameter("loginPage");

        // extract the parameters from the request
        Map map = httpReq.getParameterMap();

        // CASE1 - DISCOVERY REQUEST
        // A request with a single parameter is treated as a discovery request
        // and answered with an XRDS document.
        if (map.size() == 1) {
            // Rebuilds the full URL the client used, query string included, so the discovery
            // document names exactly this URL.
            String queryString = httpReq.getQueryString();
            String url = httpReq.getRequestURL().toString();
            url = queryString == null ? url : url+"?"+queryString;

            // override the openid server url by the current request's URL; the lock keeps another
            // request's URL out of this discovery document
            synchronized (providerService) {
                providerService.setEndpointUrl(url);

                logger.debug("Processing empty request. Assuming discovery request...");
                providerService.sendDiscoveryResponse(httpResp);
            }
            return;
        }

        // CASE 2 - AUTHENTICATION REQUEST RETRIEVED (UserSelectedID)
        // if we get here, this is not a discovery request.

        ParameterList requestParameters = new ParameterList(map);

        // A missing openid.mode leaves mode null; then no branch below matches and the response
        // stays empty.
        String mode = requestParameters.hasParameter("openid.mode")
                ? requestParameters.getParameterValue("openid.mode")
                : null;

        // place the username in the user's session
        httpReq.getSession().setAttribute("username", requestParameters.getParameterValue("username"));

        // create or retrieve the user's AwareSession
        AwareSession awareSession = null;
        // Created once per HTTP session. The stored request parameters are those of this first
        // request, and later requests never replace them.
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
            if (!awareSession.isLoggedIn()) {
                // Only a session not yet marked logged in consults the Spring Security context;
                // once marked, later requests skip it.
                login(awareSession, SpringSecurityUtils.getUser(
                        httpReq.getSession().getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY)));
            }
            if (awareSession.isLoggedIn()) {
                // the request that form login came back with is answered now
                requestCache.removeRequest(httpReq, httpResp);
                // Uses the current request's parameters, not the ones stored in the AwareSession.
                Message response = providerService.buildAuthResponse(requestParameters, awareSession.getUserSelectedId(),
                        awareSession.getUserSelectedClaimedId(), awareSession.getRegistrationModel());
                // getDestinationUrl(true) puts the response fields into the relying party's return
                // URL as query parameters.
                httpResp.sendRedirect(response.getDestinationUrl(true));
            }
            else {
                // User is not logged in to Web Application: Direct him to a login page,
                // which brings him back to this request once he has signed in.
                requestCache.saveRequest(httpReq, httpResp);
                httpResp.sendRedirect(httpReq.getContextPath() + loginPage);
            }
        }
    }

    /**
     * Marks the AwareSession logged in for the User that form login left in the session's
     * Spring Security context, if any: the provider's endpoint is the identifier it asserts, with the
     * user's data for the relying party.
     */
    private void login(AwareSession awareSession, User user)
    {
        // No authenticated user yet: the session stays logged out and doGet sends the browser to
        // the login page.
        if (user == null) {
            return;
        }
        RegistrationModel registrationModel = new RegistrationModel();
        registrationModel.setUserId(user.getUserId());
        registrationModel.setNickname(user.getUsername());
        registrationModel.setFullname(user.getName_zh());
        StringBuilder popedom = new StringBuilder();
        for (GrantedAuthority authority : user.getAuthorities()) {
            // Joins authority names with commas: authorities ROLE_A and ROLE_B give
            // "ROLE_A,ROLE_B", and none gives an empty string.
            popedom.append(popedom.length() > 0 ? "," : "").append(authority.getAuthority());
        }
        registrationModel.setPopedom(popedom.toString());
        awareSession.setRegistrationModel(registrationModel);
        // The asserted identifier is the endpoint URL as last set by discovery, and it is the same
        // for every user.
        awareSession.setUserSelectedId(providerService.getEndpointUrl());
        awareSession.setUserSelectedClaimedId(providerService.getEndpointUrl());
        // Set last and never cleared in this class, so the session stays logged in for its
        // lifetime.
        awareSession.setLoggedIn(true);
    }

    @Override
    public void doPost(HttpServletRequest httpReq, HttpServletResponse httpResp)
            throws IOException, ServletException
    {
        // POST is handled exactly like GET.
        doGet(httpReq, httpResp);
    }

}
