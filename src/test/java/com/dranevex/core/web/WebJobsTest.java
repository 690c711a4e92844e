/*
 * Runs the example web application in embedded Jetty and drives its sign-in, OpenID provider and
 * group-keeping jobs over real HTTP, then checks the result both in responses and in server-side
 * state. start() installs one cookie manager as the JVM default, so every request made through
 * open() carries the same session cookie; tests that need a fresh sign-in clear that store first.
 * open() never follows redirects, which lets the tests assert on each Location header. session()
 * maps the held cookie to Jetty's session object, and the servlet context is read directly for
 * shared attributes. The CAS test is independent of Jetty and uses its own stub server.
 */
package com.dranevex.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranevex.core.Personnel;
import com.dranevex.core.cas.validate.SmpCas20ServiceTicketValidator;
import com.dranevex.example.ExampleServer;
import com.dranevex.stub.cas.CasServer;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidationException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openid4java.consumer.ConsumerManager;
import org.openid4java.consumer.VerificationResult;
import org.openid4java.discovery.DiscoveryInformation;
import org.openid4java.message.AuthRequest;
import org.openid4java.message.AuthSuccess;
import org.openid4java.message.ParameterList;
import org.openid4java.message.ax.AxMessage;
import org.openid4java.message.ax.FetchRequest;
import org.openid4java.message.ax.FetchResponse;
import org.openid4java.message.sreg.SRegMessage;
import org.openid4java.message.sreg.SRegRequest;
import org.openid4java.message.sreg.SRegResponse;

/**
 * The web jobs in the README's example web application, in embedded Jetty.
 */
public class WebJobsTest {

    /**
     * A null store gives the manager its default in-memory store, and ACCEPT_ALL keeps cookies set
     * by 127.0.0.1. The store is static and shared by all tests, so a session opened in one test
     * carries into the next unless it is removed.
     */
    private static final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private static Server jetty;
    private static ServletContextHandler web;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        Personnel.start();
        // HttpURLConnection consults the default handler on every request, so this must be set
        // before any connection opens for the session cookie to travel.
        CookieHandler.setDefault(cookies);
        // Port 0 asks for any free port; the port actually bound is read back from the first
        // connector to build the base URL.
        jetty = ExampleServer.start(0);
        // The cast assumes the root handler is a servlet context; it is kept to reach context
        // attributes and the session handler.
        web = (ServletContextHandler) jetty.getHandler();
        base = "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        jetty.stop();
        // Clears the default handler so later test classes in the same JVM don't inherit these
        // cookies.
        CookieHandler.setDefault(null);
    }

    @Test
    public void openIdProviderSendsASignedInUserBackWithAnAssertion() throws Exception {
        String endpoint = base + "/openid?op=1";
        HttpURLConnection discovery = open(endpoint, null);
        assertEquals("application/xrds+xml", discovery.getContentType());
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        String xrds = new Scanner(discovery.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Each service type must be followed directly by the endpoint URI, which ties the check to
        // the exact XRDS serialization.
        for (String type : new String[] {"auth/2.0/server", "auth/2.0/signon", "srv/ax/1.0", "sreg/1.0"}) {
            assertTrue(xrds, xrds.contains(type + "</Type><URI>" + endpoint + "</URI>"));
        }

        ConsumerManager consumer = new ConsumerManager();
        DiscoveryInformation provider = consumer.associate(consumer.discover(endpoint));
        // the association response was read: the consumer holds a shared key for the endpoint
        assertNotNull(consumer.getAssociations().load(endpoint));
        AuthRequest request = consumer.authenticate(provider, base + "/back");
        FetchRequest fetch = FetchRequest.createFetchRequest();
        fetch.addAttribute("userId", "http://example.com/userId", true);
        request.addExtension(fetch);
        SRegRequest sreg = SRegRequest.createFetchRequest();
        sreg.addAttribute("nickname", true);
        request.addExtension(sreg);
        // Passing true asks for the HTTP GET form, with the whole request encoded into the query
        // string.
        String setupUrl = request.getDestinationUrl(true);

        // Cleared so the first visit is anonymous and gets redirected to the login page instead of
        // reusing another test's session.
        cookies.getCookieStore().removeAll();
        assertEquals(base + "/spring_security_login", open(setupUrl, null).getHeaderField("Location"));
        // A successful login redirects back to the saved setup URL, which shows the pending OpenID
        // request survived the login.
        assertEquals(setupUrl, open(base + "/j_spring_security_check", "j_username=zhangsan&j_password=zs123").getHeaderField("Location"));

        // The same URL, now signed in, redirects to the return_to address with the positive
        // assertion in its query.
        String back = open(setupUrl, null).getHeaderField("Location");
        assertTrue(back, back.startsWith(base + "/back?"));
        VerificationResult result = consumer.verify(back,
                ParameterList.createFromQueryString(back.substring(back.indexOf('?') + 1)), provider);
        assertEquals(endpoint, result.getVerifiedId().getIdentifier());
        AuthSuccess success = (AuthSuccess) result.getAuthResponse();
        // The AX userId "1001" and the sreg nickname both come from the user signed in, zhangsan.
        assertEquals("1001", ((FetchResponse) success.getExtension(AxMessage.OPENID_NS_AX)).getAttributeValue("userId"));
        assertEquals("zhangsan", ((SRegResponse) success.getExtension(SRegMessage.OPENID_NS_SREG)).getAttributeValue("nickname"));
    }

    @Test
    public void controlFiltererKeepsTheGroupsOfTheUserSignedIn() throws Exception {
        cookies.getCookieStore().removeAll();
        // A wrong password redirects with login_error in the Location header.
        assertTrue(open(base + "/j_spring_security_check", "j_username=zhangsan&j_password=x").getHeaderField("Location").contains("login_error"));
        assertEquals(base + "/spring_security_login", open(base + "/page", null).getHeaderField("Location"));
        // No page has been served to a signed-in user yet, so the context attribute is still
        // absent.
        assertNull(web.getServletContext().getAttribute("control"));

        // lisi signs in first and zhangsan then signs in with the same cookie, so the asserts
        // below show that the session holds the second user's groups.
        open(base + "/j_spring_security_check", "j_username=lisi&j_password=ls123");
        assertEquals(200, open(base + "/page", null).getResponseCode());
        HttpURLConnection login = open(base + "/j_spring_security_check", "j_username=zhangsan&j_password=zs123");
        assertFalse(login.getHeaderField("Location").contains("login_error"));
        assertEquals(200, open(base + "/page", null).getResponseCode());
        // The control map lives on the servlet context, shared by all users, and maps a control
        // name to the role that may use it.
        assertEquals("ROLE_MANAGER", ((Map<?, ?>) web.getServletContext().getAttribute("control")).get("deleteButton"));
        HttpSession session = session();
        assertEquals("false", session.getAttribute("isSignGroup"));
        Map<String, String> groups = new HashMap<String, String>();
        groups.put("11", "sales");
        groups.put("12", "east");
        // The groups map is keyed by group id, for example "11" to "sales".
        assertEquals(groups, session.getAttribute("groupId"));
    }

    @Test
    public void casTicketValidationGivesTheUserAndFromNewLogin() throws Exception {
        CasServer cas = new CasServer(0);
        try {
            SmpCas20ServiceTicketValidator validator = new SmpCas20ServiceTicketValidator(cas.getUrlPrefix());
            String service = "http://127.0.0.1/app";
            // Passing true makes the stub send fromNewLogin "true", and the validator exposes it
            // as an attribute.
            Assertion assertion = validator.validate(cas.issueTicket("zhangsan", service, true), service);
            assertEquals("zhangsan", assertion.getPrincipal().getName());
            assertEquals("true", assertion.getAttributes().get("fromNewLogin"));
            // With null the stub sends no fromNewLogin element, so the attribute is absent.
            assertNull(validator.validate(cas.issueTicket("lisi", service, null), service).getAttributes().get("fromNewLogin"));
            try {
                // A ticket that was never issued gets an authenticationFailure response, which the
                // validator throws as TicketValidationException.
                validator.validate("ST-unknown", service);
                fail("an unknown ticket is refused");
            } catch (TicketValidationException expected) {
            }
        } finally {
            // Stopped in finally so that a failed assertion doesn't leave the HTTP server running.
            cas.stop();
        }
    }

    /** The server's session of the JSESSIONID cookie held. */
    private static HttpSession session() {
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if (cookie.getName().equals("JSESSIONID")) {
                // Jetty may append a node suffix after a dot to the cookie value, such as
                // "abc123.node0"; the session id is the part before it, "abc123".
                return web.getSessionHandler().getSession(cookie.getValue().split("\\.")[0]);
            }
        }
        // Reached when no response has set a session cookie yet.
        throw new IllegalStateException("no session");
    }

    private static HttpURLConnection open(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so each test can read the Location header of every redirect.
        connection.setInstanceFollowRedirects(false);
        // A non-null form makes the request a POST with the form as its body; null keeps it a GET.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // Reading the code sends the request and reads the response now, so its cookies are stored
        // before the next open() call.
        connection.getResponseCode();
        return connection;
    }
}
