/*
 * Holds a parsed response with an error string and a list of DataBean entries, each carrying only
 * a question text in Que, as in the sample above; data stays null until setData runs.
 */
package com.zenreren.useraccount.userinfosetting.netrequest.bean;

import java.util.List;

public class SecQueBean
{


    /**
     * data : [{"Que":"你鞥回到当年？"},{"Que":"陪伴你最长时间的朋友是？"},{"Que":"你记忆最深刻的一篇作文？"}]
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
     * Static nested, and separate from SecInfoBean's inner SecQueBean, which also carries an ID.
     */
    public static class DataBean
    {
        /**
         * Que : 你鞥回到当年？
         */

        private String Que;

        public String getQue()
        {
            return Que;
        }

        public void setQue(String Que)
        {
            this.Que = Que;
        }
    }
}
