/*
 * Mutable holder of nine string fields, each null until its setter runs; setters store any value
 * as given, null included, and nothing here checks formats or ties the fields together.
 */
package com.global.sdk.model;

/**
 * The order a game asks GMSDK.doPay for.
 */
public class OrderInfoBean {
    /**
     * Kept as text, so a price such as "0.99" is never parsed or range-checked in this class.
     */
    private String productPrice;
    /**
     * Opaque text passed along exactly as set; this class gives it no format.
     */
    private String developerinfo;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    /**
     * Server id and server name are set independently, so nothing keeps them consistent with each
     * other.
     */
    private String serverId;
    /**
     * Stored without any URL check; an empty or malformed address is kept unchanged.
     */
    private String notifyUrl;
    private String serverName;

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getDeveloperinfo() {
        return developerinfo;
    }

    public void setDeveloperinfo(String developerinfo) {
        this.developerinfo = developerinfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
