package com.dranevex.example;

import com.dranevex.core.security.SpringSecurityUtils;
import com.dranevex.core.security.User;
import com.dranevex.core.sso.server.SSOService;
import com.dranevex.stub.personnel.PersonnelService;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.filter.DelegatingFilterProxy;

/**
 * The example web application in embedded Jetty on loopback: example-context.xml loaded by
 * ContextLoaderListener, Spring Security's filter chain, the OpenID provider servlet at /openid
 * and one page that shows who is signed in. It uses the personnel stand-in at the
 * personnel.address setting; main starts that stand-in too.
 */
public class ExampleServer {

    public static void main(String[] args) throws Exception {
        String personnel = System.getProperty("personnel.address", "http://127.0.0.1:8089/personnel");
        // The resolved address is written back, so anything that reads the property later sees the
        // same address that was published, even when only the default applied.
        System.setProperty("personnel.address", personnel);
        PersonnelService.publish(personnel);
        // The port comes from the example.port system property and is 8080 when absent; join then
        // blocks main until the server stops.
        Server server = start(Integer.getInteger("example.port", 8080));
        System.out.println("Example running at " + server.getURI());
        server.join();
    }

    /**
     * Starts the web application on the loopback port given (0 for a free one).
     */
    public static Server start(int port) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        // SESSIONS installs a session handler, which PageServlet's request.getSession depends on.
        ServletContextHandler web = new ServletContextHandler(ServletContextHandler.SESSIONS);
        web.setInitParameter("contextConfigLocation", "classpath:example-context.xml");
        web.addEventListener(new ContextLoaderListener());
        FilterHolder security = new FilterHolder(DelegatingFilterProxy.class);
        // DelegatingFilterProxy looks up the bean whose name equals the filter name in the root
        // application context, so this name must match a bean in the context loaded from
        // example-context.xml.
        security.setName("springSecurityFilterChain");
        // Only REQUEST dispatches are filtered, so forwards and includes do not pass through the
        // security chain again.
        web.addFilter(security, "/*", EnumSet.of(DispatcherType.REQUEST));
        web.addServlet(SSOService.class, "/openid").setInitParameter("loginPage", "/spring_security_login");
        // Mapping "/" makes PageServlet the default servlet, so any path not matched by /openid
        // ends up here.
        web.addServlet(PageServlet.class, "/");
        server.setHandler(web);
        // start returns once the server is running; with port 0 the bound port can be read from
        // the returned server's URI.
        server.start();
        return server;
    }

    /** Every other URL, for signed-in users only: the user and what ControlFilterer keeps for the pages. */
    public static class PageServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            response.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = response.getWriter();
            User user = SpringSecurityUtils.getCurrentUser();
            out.println("Signed in as " + user.getUsername() + " " + user.getAuthorities());
            HttpSession session = request.getSession();
            // Each session attribute prints as null when nothing has stored it.
            out.println("groupId " + session.getAttribute("groupId") + ", isSignGroup " + session.getAttribute("isSignGroup"));
            // The control attribute lives in the servlet context, so every session sees the same
            // value.
            out.println("controls " + getServletContext().getAttribute("control"));
        }
    }
}
