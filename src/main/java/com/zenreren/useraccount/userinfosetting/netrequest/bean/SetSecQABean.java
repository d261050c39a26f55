/*
 * Holds a parsed response with an error string and a single DataBean carrying newid and result
 * strings, as in the sample above.
 */
package com.zenreren.useraccount.userinfosetting.netrequest.bean;

public class SetSecQABean
{


    /**
     * data : {"newid":"","result":"success"}
     * error : success
     */

    private String error;
    private DataBean data;

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    /**
     * In the sample, newid is empty while result holds text; both are plain strings, so callers
     * compare text, and an empty newid stays distinct from a null one.
     */
    public static class DataBean
    {
        /**
         * newid :
         * result : success
         */

        private String newid;
        private String result;

        public String getNewid()
        {
            return newid;
        }

        public void setNewid(String newid)
        {
            this.newid = newid;
        }

        public String getResult()
        {
            return result;
        }

        public void setResult(String result)
        {
            this.result = result;
        }
    }
}
