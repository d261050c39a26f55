/*
 * Holds a parsed response: an error string plus a list of DataBean entries, each pairing an
 * OpenType string with a SetInfo string, as in the sample above. Nothing is validated, so data may
 * be null or empty.
 */
package com.zenreren.useraccount.userinfosetting.netrequest.bean;

import java.util.List;

public class OpenSetInfoBean
{
    /**
     * data : [{"OpenType":"QQ","SetInfo":"0"},{"OpenType":"WECHAT","SetInfo":"0"},{"OpenType":"CTS","SetInfo":"0"}]
     * error : success
     */

    private String error;
    private List<DataBean> data;

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public List<DataBean> getData()
    {
        return data;
    }

    public void setData(List<DataBean> data)
    {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an OpenSetInfoBean; the field names keep the
     * sample's key spelling, capitals included.
     */
    public static class DataBean
    {
        /**
         * OpenType : QQ
          * SetInfo : 0
         */

        private String OpenType;
        private String SetInfo;

        public String getOpenType()
        {
            return OpenType;
        }

        public void setOpenType(String OpenType)
        {
            this.OpenType = OpenType;
        }

        public String getSetInfo()
        {
            return SetInfo;
        }

        public void setSetInfo(String SetInfo)
        {
            this.SetInfo = SetInfo;
        }
    }
}
