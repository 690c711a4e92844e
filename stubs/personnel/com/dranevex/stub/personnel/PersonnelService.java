/*
 * Stand-in for the company's personnel system web service (ws.client.UserService), which can't be
 * had here: a JAX-WS endpoint published on loopback that answers from personnel.properties beside
 * this file. Operations that nothing in the project calls throw UnsupportedOperationException.
 */
package com.dranevex.stub.personnel;

import com.dranevex.core.ws.WsConstants;
import com.dranevex.core.ws.client.UserService;
import com.dranevex.core.ws.dto.AuthoritiesDTO;
import com.dranevex.core.ws.dto.AuthoritiesResult;
import com.dranevex.core.ws.dto.GroupResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The data file holds: user.NAME.PROPERTY for each AuthoritiesDTO property of a user (roles and
 * group comma-separated); group.NAME=ID; resource.SYSTEM.URL_PATTERN=ROLES and
 * control.SYSTEM.CONTROL=ROLES for each system's maps.
 */
@WebService(endpointInterface = "com.dranevex.core.ws.client.UserService", targetNamespace = WsConstants.NS,
        serviceName = "userAutService", portName = "userAutServicePort")
public class PersonnelService implements UserService {

    private final Properties data = new Properties();

    public PersonnelService() throws IOException {
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("personnel.properties"), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
    }

    /**
     * Publishes the service at address, such as http://127.0.0.1:8089/personnel.
     */
    public static Endpoint publish(String address) throws IOException {
        return Endpoint.publish(address, new PersonnelService());
    }

    public AuthoritiesResult getAuthorities(Integer systemSign, String username) {
        AuthoritiesResult result = new AuthoritiesResult();
        String prefix = "user." + username + ".";
        if (data.getProperty(prefix + "userId") == null) {
            result.setCode("300");
            result.setMessage("no such user: " + username);
            return result;
        }
        AuthoritiesDTO dto = new AuthoritiesDTO();
        try {
            for (String key : data.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    BeanUtils.setProperty(dto, key.substring(prefix.length()), data.getProperty(key));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad data for user " + username, e);
        }
        dto.setRoles(dto.getRoles() == null ? "" : dto.getRoles().replaceAll("\\s", "") + ",");
        result.setCode("200");
        result.setAuthoritiesDTO(dto);
        return result;
    }

    public String getParenGroup(Integer systemSign, Integer empId) {
        return groupsOf(String.valueOf(empId));
    }

    public HashMap<String, String> getCurrentGroupId(String userId) {
        HashMap<String, String> groups = new HashMap<String, String>();
        for (String group : groupsOf(userId).split(",")) {
            if (data.getProperty("group." + group) != null) {
                groups.put(data.getProperty("group." + group), group);
            }
        }
        return groups;
    }

    public HashMap<String, String> getResourceToRole(Integer systemSign) {
        return section("resource." + systemSign + ".");
    }

    public HashMap<String, String> getControlToRole(Integer systemSign) {
        return section("control." + systemSign + ".");
    }

    /**
     * The comma-separated group names of the user with this id, empty for an unknown id.
     */
    private String groupsOf(String userId) {
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("user.") && key.endsWith(".userId") && data.getProperty(key).equals(userId)) {
                return data.getProperty(key.substring(0, key.length() - "userId".length()) + "group", "");
            }
        }
        return "";
    }

    private HashMap<String, String> section(String prefix) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                map.put(key.substring(prefix.length()), data.getProperty(key));
            }
        }
        return map;
    }

    public String getManagerMenu(Integer systemSign, String account) {
        throw new UnsupportedOperationException("getManagerMenu");
    }

    public String getEmployeePwdById(Integer id) {
        throw new UnsupportedOperationException("getEmployeePwdById");
    }

    public String updateEmployeePwdById(Integer id, String password) {
        throw new UnsupportedOperationException("updateEmployeePwdById");
    }

    public String saveGrantSchema(String schemaName) {
        throw new UnsupportedOperationException("saveGrantSchema");
    }

    public GroupResult getGroupList(Integer comEmpId, String systemSign) {
        throw new UnsupportedOperationException("getGroupList");
    }

    public Integer[] getGroupChangeEmpIds(String systemSign) {
        throw new UnsupportedOperationException("getGroupChangeEmpIds");
    }
}
