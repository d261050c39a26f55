/*
 * Wraps a login reply as a data part and an error string, where the data part holds a result
 * string and a token. Both are plain fields that stay null until set, so callers check which one
 * is present.
 */
package com.zenreren.base.authentication.bean;

public class LoginResult {

    private DataBean data;
    private String error;
    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public static class DataBean {

        private String result;
        private String token;

        public String getResult() {
            return result;
        }

        public String getToken() {
            return token;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
