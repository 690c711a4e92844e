/*
 * Acts as an OpenID provider on top of openid4java's ServerManager. It writes discovery documents
 * and association replies straight to a servlet response, and it builds signed authentication
 * responses that carry Simple Registration and Attribute Exchange data. Every call that needs the
 * manager looks it up by the current endpointUrl in a map shared by all instances, so endpointUrl
 * must be set first, and changing it switches to another manager. buildAuthResponse chains the
 * other steps: it creates the positive assertion, parses the request again to find the requested
 * extensions, adds them and signs last.
 */
package com.dranevex.core.sso.server;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletResponse;

import org.openid4java.message.AuthRequest;
import org.openid4java.message.AuthSuccess;
import org.openid4java.message.Message;
import org.openid4java.message.MessageExtension;
import org.openid4java.message.ParameterList;
import org.openid4java.message.ax.AxMessage;
import org.openid4java.message.ax.FetchRequest;
import org.openid4java.message.ax.FetchResponse;
import org.openid4java.message.sreg.SRegRequest;
import org.openid4java.message.sreg.SRegResponse;
import org.openid4java.server.ServerManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProviderService
{
    Logger logger = LoggerFactory.getLogger("ProviderService");
    /**
     * Holds one manager per endpoint URL for the whole class, and keeps it, since nothing removes
     * entries. The ConcurrentHashMap lets getServerManager read without a lock, but it throws
     * NullPointerException on a null key, so endpointUrl must not be null when a manager is
     * needed.
     */
    private static Map<String, ServerManager> serverManagers = new ConcurrentHashMap<String, ServerManager>();

    private Map<String, String> attributes = new HashMap<String, String>();

    /**
     * Serves as the map key, as the OP endpoint and as the prefix of the AX attribute type URIs;
     * SSOService overwrites it with each discovery request's URL.
     */
    private String endpointUrl;

    public Map<String, String> getAttributes()
    {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes)
    {
        this.attributes = attributes;
    }

    public String getEndpointUrl()
    {
        return endpointUrl;
    }

    public void setEndpointUrl(String endpointUrl)
    {
        this.endpointUrl = endpointUrl;
    }

    /**
     * Only called after a lock-free miss, so it looks again under the lock. The lock is this
     * instance's monitor, which does not exclude other instances, hence the putIfAbsent below.
     */
    private synchronized ServerManager newServerManager()
    {
        ServerManager serverManager = serverManagers.get(getEndpointUrl());
        if(null==serverManager) {
            logger.debug("new a serverManager for "+this.endpointUrl);
            serverManager = new ServerManager();
            serverManager.setOPEndpointUrl(getEndpointUrl());
            // another instance may have added one for this URL meanwhile: that one is kept
            ServerManager added = serverManagers.putIfAbsent(getEndpointUrl(), serverManager);
            serverManager = added == null ? serverManager : added;
        }

        return serverManager;
    }

    /**
     * The fast path reads the shared map without locking; only a miss for the current URL goes to
     * the synchronized creator.
     */
    public ServerManager getServerManager()
    {
        ServerManager serverManager = serverManagers.get(getEndpointUrl());

        if(null==serverManager) {
            serverManager = newServerManager();
        }

        return serverManager;
    }

    public void processAssociationRequest(HttpServletResponse httpResp, ParameterList requestParameters)
            throws IOException
    {
        logger.debug("processAssociationRequest() BEGIN...");

        // The manager answers the association request. The reply is written in key-value form as
        // text/plain and the stream is closed, so nothing more can be written to this response.
        Message response = getServerManager().associationResponse(requestParameters);
        httpResp.setContentType("text/plain");
        OutputStream os = httpResp.getOutputStream();

        // getBytes uses the platform default charset.
        os.write(response.keyValueFormEncoding().getBytes());
        os.close();

        logger.debug("processAssociationRequest() END...");
    }

    public void sendDiscoveryResponse(HttpServletResponse httpResp) throws IOException
    {
        logger.debug("sendDiscoveryResponse() BEGIN...");

        httpResp.setContentType("application/xrds+xml");
        OutputStream os = httpResp.getOutputStream();

        XrdsDocumentBuilder xrdsDocumentBuilder = new XrdsDocumentBuilder();
        // Four service types all point at the same endpoint, ordered by priority values 10 to 40
        // with the server type first.
        xrdsDocumentBuilder.addServiceElement("http://specs.openid.net/auth/2.0/server", getEndpointUrl(), "10");
        xrdsDocumentBuilder.addServiceElement("http://specs.openid.net/auth/2.0/signon", getEndpointUrl(), "20");
        xrdsDocumentBuilder.addServiceElement("http://openid.net/srv/ax/1.0", getEndpointUrl(), "30");
        xrdsDocumentBuilder.addServiceElement("http://openid.net/sreg/1.0", getEndpointUrl(), "40");
        os.write(xrdsDocumentBuilder.toXmlString().getBytes());
        os.close();

        logger.debug("sendDiscoveryResponse() END...");
    }

    /**
     * Thin delegate to the manager; passing false for authenticatedAndApproved asks it for a
     * negative answer instead of an assertion.
     */
    public Message createAuthResponse(ParameterList requestParameters,
                                      String userSelectedId, String userSelectedClaimedId, boolean authenticatedAndApproved)
    {
        logger.debug("createAuthResponse() BEGIN...");

        logger.debug("Creating Auth Response. UserSelectedId =>" + userSelectedId + "<= userSelectedClaimedId =>" + userSelectedClaimedId + "<=");
        Message authResponse = getServerManager().authResponse(requestParameters,
                userSelectedId, userSelectedClaimedId, authenticatedAndApproved);

        logger.debug("createAuthResponse() END...");

        return authResponse;
    }

    public Message buildAuthResponse(ParameterList requestParameters,
                                     String userSelectedId, String userSelectedClaimedId, RegistrationModel registrationModel)
    {
        logger.debug("buildAuthResponse() BEGIN...");

        // Always asks for a positive assertion, so the caller must already have established that
        // the user is logged in.
        Message authResponse = createAuthResponse(requestParameters, userSelectedId, userSelectedClaimedId, true);

        AuthRequest authRequest = null;
        try {
            // The request is parsed again and checked with the manager's realm verifier, only to
            // read which extensions the relying party asked for. If this or any later step throws,
            // the error is logged and the response is returned without the sign step.
            authRequest = AuthRequest.createAuthRequest(requestParameters, getServerManager().getRealmVerifier());
            if (authRequest.hasExtension("http://openid.net/sreg/1.0")) {
                logger.debug("Processing Simple Registration Extension request...");

                MessageExtension ext = authRequest.getExtension("http://openid.net/sreg/1.0");
                // Both extension branches check the concrete type before casting, so an unexpected
                // type is logged and that extension is left out, rather than failing the whole
                // response.
                if (ext instanceof SRegRequest) {
                    SRegRequest sregReq = (SRegRequest)ext;
                    Map<String, String> userdataPopulated = new HashMap<String, String>();
                    // registrationModel is only dereferenced when an extension was requested; a
                    // null model then throws here and ends up in the catch below.
                    userdataPopulated.put("email", registrationModel.getEmail());
                    userdataPopulated.put("fullname", registrationModel.getFullname());
                    userdataPopulated.put("dob", registrationModel.getDob());
                    userdataPopulated.put("postcode", registrationModel.getPostcode());
                    userdataPopulated.put("nickname", registrationModel.getNickname());

                    userdataPopulated.put("gender", registrationModel.getGender());
                    userdataPopulated.put("country", registrationModel.getCountry());
                    userdataPopulated.put("timezone", registrationModel.getTimezone());
                    userdataPopulated.put("language", registrationModel.getLanguage());

                    SRegResponse sregResp = SRegResponse.createSRegResponse(sregReq, userdataPopulated);
                    authResponse.addExtension(sregResp);
                }
                else {
                    logger.error("Cannot continue processing Simple Registration Extension. The object returned "  +
                            "from the AuthRequest (of type " + ext.getClass().getName()  + ") claims to be correct, but is not of type " +
                            SRegRequest.class.getName() + " as expected.");
                }

            }

            if (authRequest.hasExtension("http://openid.net/srv/ax/1.0")) {
                logger.debug("Processing Attribute Exchange request...");
                MessageExtension ext = authRequest.getExtension("http://openid.net/srv/ax/1.0");
                FetchResponse fetchResp = null;
                Map<String, String> userdataPopulated = new HashMap<String, String>();
                if (ext instanceof FetchRequest) {
                    FetchRequest fetchReq = (FetchRequest)ext;
                    ParameterList parameterList = fetchReq.getParameters();
                    // The fetch response is created first, then each requested attribute is added
                    // to it explicitly.
                    fetchResp = FetchResponse.createFetchResponse(fetchReq, userdataPopulated);
                    // Checks for the raw AX parameter keyed by alias; the type URI sent back is
                    // the endpoint URL plus "/userId", so for an endpoint E it is E/userId.
                    if (parameterList.hasParameter("type.userId")) {
                        userdataPopulated.put("userId", registrationModel.getPopedom());
                        fetchResp.addAttribute("userId", getEndpointUrl()+"/userId", registrationModel.getUserId());
                    }
                    if (parameterList.hasParameter("type.popedom")) {
                        userdataPopulated.put("popedom", registrationModel.getPopedom());
                        fetchResp.addAttribute("popedom",
                                getEndpointUrl()+"/popedom", registrationModel.getPopedom());
                    }

                    authResponse.addExtension(fetchResp);
                }
                else {
                    logger.error("Cannot continue processing Attribute Exchange (AX) request. " +
                            "The object returned from the AuthRequest (of type " +
                            ext.getClass().getName()  + ") claims to be correct, but is not of type " +
                            AxMessage.class.getName() + " as expected.");
                }
            }
            // Signing comes after every extension is added, so that their fields are covered by
            // the signature. The cast throws, and is caught, if the manager returned anything
            // other than an AuthSuccess.
            getServerManager().sign((AuthSuccess)authResponse);
        } catch (Exception e) {
            logger.error("Error occurred creating AuthRequest object:", e);
        }

        logger.trace("buildAuthResponse() End...");
        // Returned even after an error above, in which case it may be unsigned.
        return authResponse;
    }
}
