/*
 * Describes one course resource: id, name, parent id, size, time text and two int flags. It also
 * holds four path strings and a nested UrlBean of inner and outer FTP and HTTP endpoints with
 * their user names and passwords. The paths come in pairs, url with oriUrl and WANurl with
 * WANOriUrl. The sample above shows the two members of a pair can point to files of different
 * extensions for the same resource. Nothing here joins a path to a UrlBean host, and every member
 * is a plain accessor.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class CourseResourceBean {

    /**
     * WANOriUrl : /_1490673707HTXXSYYSZZLYR1703BCBGS.pptx
     * WANurl : /_1490673707HTXXSYYSZZLYR1703BCBGS（3.23）.pdf
     * id : bdfb6ac4-cea1-46b6-b0ec-ae47070af8c4
     * name : 回答信息时代的中国学习论文（1703班）学习状态.docx
     * parentId : 00000000-0000-0000-0000-000000000000
     * pathFlag : windows
     * resFlag : 0
     * resType : -1
     * size : 1111
     * time : 2017-04-25 13:49
     * url : /_1491888591回答信息时代的中国学习论文（1703班）学习状态.docx
     */

    private String WANOriUrl;
    private String WANurl;
    private String id;
    private String name;
    /**
     * oriUrl is the counterpart of url, as WANOriUrl is of WANurl. It is not in the sample above,
     * so it stays null when a source omits it.
     */
    private String oriUrl;
    private String parentId;
    private String pathFlag;
    /**
     * resFlag and resType are plain ints that default to 0 when absent. Nothing in this class maps
     * their values to meanings.
     */
    private int resFlag;
    private int resType;
    /**
     * A long, so sizes above Integer.MAX_VALUE fit. The unit is whatever the source supplies.
     */
    private long size;
    /**
     * Kept as text with no parsing, in the date and minute form seen in the sample.
     */
    private String time;
    private String url;
    /**
     * Despite its name, this field holds a single UrlBean, not a list. It is null until set.
     */
    private UrlBean urlList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriUrl() {
        return oriUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPathFlag() {
        return pathFlag;
    }

    public int getResFlag() {
        return resFlag;
    }

    public int getResType() {
        return resType;
    }

    public long getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public UrlBean getUrlList() {
        return urlList;
    }

    public String getWANOriUrl() {
        return WANOriUrl;
    }

    public String getWANurl() {
        return WANurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriUrl(String oriUrl) {
        this.oriUrl = oriUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPathFlag(String pathFlag) {
        this.pathFlag = pathFlag;
    }

    public void setResFlag(int resFlag) {
        this.resFlag = resFlag;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlList(UrlBean urlList) {
        this.urlList = urlList;
    }

    public void setWANOriUrl(String WANOriUrl) {
        this.WANOriUrl = WANOriUrl;
    }

    public void setWANurl(String WANurl) {
        this.WANurl = WANurl;
    }

    /**
     * UrlBean is a non-static inner class, so each instance is tied to an enclosing
     * CourseResourceBean. Code outside must create it as outer.new UrlBean(), and a deserializer
     * must be able to construct inner classes to fill urlList.
     */
    public class UrlBean{

        /**
         * The inner and outer groups mirror each other. Each has an FTP address, an FTP user name,
         * an FTP password and an HTTP address, and nothing here chooses between the two groups.
         */
        private String innerFtp;
        private String innerFtpPassWord;
        private String innerFtpUserName;
        /**
         * innerHttp and outerHttp are the HTTP counterparts of the FTP addresses in the same
         * group.
         */
        private String innerHttp;
        private String outerFtp;
        private String outerFtpPassWord;
        private String outerFtpUserName;
        /**
         * outerHttp completes the outer group. Setting it leaves the inner fields unchanged.
         */
        private String outerHttp;

        public String getInnerFtp() {
            return innerFtp;
        }

        public String getInnerFtpPassWord() {
            return innerFtpPassWord;
        }

        public String getInnerFtpUserName() {
            return innerFtpUserName;
        }

        public String getInnerHttp() {
            return innerHttp;
        }

        public String getOuterFtp() {
            return outerFtp;
        }

        public String getOuterFtpPassWord() {
            return outerFtpPassWord;
        }

        public String getOuterFtpUserName() {
            return outerFtpUserName;
        }

        public String getOuterHttp() {
            return outerHttp;
        }

        public void setInnerFtp(String innerFtp) {
            this.innerFtp = innerFtp;
        }

        public void setInnerFtpPassWord(String innerFtpPassWord) {
            this.innerFtpPassWord = innerFtpPassWord;
        }

        public void setInnerFtpUserName(String innerFtpUserName) {
            this.innerFtpUserName = innerFtpUserName;
        }

        public void setInnerHttp(String innerHttp) {
            this.innerHttp = innerHttp;
        }

        public void setOuterFtp(String outerFtp) {
            this.outerFtp = outerFtp;
        }

        public void setOuterFtpPassWord(String outerFtpPassWord) {
            this.outerFtpPassWord = outerFtpPassWord;
        }

        public void setOuterFtpUserName(String outerFtpUserName) {
            this.outerFtpUserName = outerFtpUserName;
        }

        public void setOuterHttp(String outerHttp) {
            this.outerHttp = outerHttp;
        }
    }
}
