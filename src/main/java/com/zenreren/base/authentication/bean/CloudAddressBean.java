/*
 * Carries a list of cloud entries, each with an ID, a name and an address. The name and address
 * getters URL-decode the stored text on every call, so the setters take the raw encoded value and
 * the getters return the decoded one.
 */
package com.zenreren.base.authentication.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class CloudAddressBean {


    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {


        private String Url;
        private String KTCloudID;
        private String KTCloudName;

        // Returns the URL-decoded address, ending with a slash when not empty
        public String getUrl() {
            String decode = Uri.decode(Url);
            if (!TextUtils.isEmpty(decode) && !decode.endsWith("/")) {
                decode += "/";
            }
            return decode;
        }

        public String getKTCloudID() {
            return KTCloudID;
        }

        public String getKTCloudName() {
            // Decoded on each read, unlike the ID, which is returned exactly as stored.
            return Uri.decode(KTCloudName);
        }

        public void setKTCloudID(String KTCloudID) {
            this.KTCloudID = KTCloudID;
        }

        public void setKTCloudName(String KTCloudName) {
            this.KTCloudName = KTCloudName;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
