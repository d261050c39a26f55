/*
 * Mirrors a nested JSON shape for a list of strings: the top object holds "ArrayOfString", which
 * holds an xmlns value and a list of entries, each with one content string. To reach the values a
 * caller walks getArrayOfString(), then getString(), then getContent() on each entry, checking
 * each level for null since nothing here sets defaults.
 */
package com.zenreren.cloudclassassitant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubSystemServerInfo implements Serializable {
    /**
     * Only this field names its key explicitly; the nested classes depend on their field names
     * xmlns, string and content matching the JSON keys.
     */
    @SerializedName("ArrayOfString")
    private ArrayOfStringDTO arrayOfString;

    public ArrayOfStringDTO getArrayOfString() {
        return arrayOfString;
    }

    public void setArrayOfString(ArrayOfStringDTO arrayOfString) {
        this.arrayOfString = arrayOfString;
    }

    public static class ArrayOfStringDTO implements Serializable {

        private String xmlns;
        private List<StringDTO> string;

        public String getXmlns() {
            return xmlns;
        }

        public void setXmlns(String xmlns) {
            this.xmlns = xmlns;
        }

        public List<StringDTO> getString() {
            return string;
        }

        public void setString(List<StringDTO> string) {
            this.string = string;
        }


        public static class StringDTO implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
