/*
 * Holds one browser session's OpenID state: whether its user has been logged in, the identifier
 * and claimed identifier to assert, the user's registration data, and the parameters of the
 * request that created it. It is plain getters and setters with no checks. It implements
 * Serializable so it can be kept as an HTTP session attribute.
 */
package com.dranevex.core.sso.server;

import java.io.Serializable;

import org.openid4java.message.ParameterList;

/**
 * A Java class for storing data about a specific identity over
 * a number of HTTP requests.
 *
 */
public class AwareSession implements Serializable
{
    /**
     * Fixed version number for serialized instances; changing it makes sessions serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    public AwareSession() { }

    /**
     * Starts false, so a new session counts as logged out.
     */
    private boolean loggedIn;
    private String userSelectedId;
    private String userSelectedClaimedId;
    private RegistrationModel registrationModel;
    private ParameterList requestParameters;

    public ParameterList getRequestParameters()
    {
        return requestParameters;
    }

    public void setRequestParameters(ParameterList requestParameters)
    {
        this.requestParameters = requestParameters;
    }

    public void setLoggedIn(boolean loggedIn)
    {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    public void setUserSelectedId(String discoveredUserSuppliedIdentifier)
    {
        this.userSelectedId = discoveredUserSuppliedIdentifier;
    }

    public String getUserSelectedId()
    {
        return userSelectedId;
    }

    public void setUserSelectedClaimedId(String claimedUserSupplideIdentifier)
    {
        this.userSelectedClaimedId = claimedUserSupplideIdentifier;
    }

    public String getUserSelectedClaimedId()
    {
        return userSelectedClaimedId;
    }

    public void setRegistrationModel(RegistrationModel registrationModel)
    {
        this.registrationModel = registrationModel;
    }

    public RegistrationModel getRegistrationModel()
    {
        return registrationModel;
    }
}
