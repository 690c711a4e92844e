/*
 * Serializable bean of user profile values returned to the relying party in an OpenID response as
 * SReg and AX attributes. The login handling sets these values. Every value is a String with no
 * checks and stays null until set.
 */
package com.dranevex.core.sso.server;

import java.io.Serializable;

/**
 * OpenID应答中返回给依赖方的用户资料（SReg与AX属性），由登录处理设置
 */
public class RegistrationModel implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String email;
    private String fullname;
    /**
     * dob, postcode, timezone and the other values are free text; nothing here checks their
     * format.
     */
    private String dob;
    private String postcode;
    private String nickname;
    private String gender;
    private String country;
    private String timezone;
    private String language;
    /**
     * popedom and userId are plain strings like the rest, passed through unchanged.
     */
    private String popedom;
    private String userId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPopedom() {
        return popedom;
    }

    public void setPopedom(String popedom) {
        this.popedom = popedom;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
