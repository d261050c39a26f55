/*
 * Holds descriptive settings for a product: its name, its version, two int codes for type and use
 * range, and several URLs for the client download, resources and web pages. Every member is a
 * plain getter or setter with no validation. URLs are returned exactly as stored, with none of the
 * trailing-slash handling done in CloudAddressBean.
 */
package com.zenreren.base.authentication.bean;

public class ProductInfoBean {

    private String ClinetDownUrl;
    private String ProVersion;
    private String ProductName;
    /**
     * This field and ProductUseRange are primitives that read 0 when never set, so a real 0 cannot
     * be told apart from a missing value.
     */
    private int ProductType;
    private int ProductUseRange;
    private String ResHttpRootUrl;
    private String WebIndexUrl;
    private String WebRootUrl;

    public String getClinetDownUrl() {
        return ClinetDownUrl;
    }

    public String getProVersion() {
        return ProVersion;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getProductType() {
        return ProductType;
    }

    public int getProductUseRange() {
        return ProductUseRange;
    }

    public String getResHttpRootUrl() {
        return ResHttpRootUrl;
    }

    public String getWebIndexUrl() {
        return WebIndexUrl;
    }

    public String getWebRootUrl() {
        return WebRootUrl;
    }

    public void setClinetDownUrl(String ClinetDownUrl) {
        this.ClinetDownUrl = ClinetDownUrl;
    }

    public void setProVersion(String ProVersion) {
        this.ProVersion = ProVersion;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public void setProductType(int ProductType) {
        this.ProductType = ProductType;
    }

    public void setProductUseRange(int ProductUseRange) {
        this.ProductUseRange = ProductUseRange;
    }

    public void setResHttpRootUrl(String ResHttpRootUrl) {
        this.ResHttpRootUrl = ResHttpRootUrl;
    }

    public void setWebIndexUrl(String WebIndexUrl) {
        this.WebIndexUrl = WebIndexUrl;
    }

    public void setWebRootUrl(String WebRootUrl) {
        this.WebRootUrl = WebRootUrl;
    }
}
