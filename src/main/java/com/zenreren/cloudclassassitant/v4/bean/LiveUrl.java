/*
 * Groups one typeId/typeName pair with three string lists, innerPaths, outerPaths and resolutions.
 * The setters store the given List references and the getters return those same references, so a
 * change made through either side is visible to the other; every field is null until set.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.util.List;

public class LiveUrl {
    private String typeId;
    private String typeName;
    /**
     * Nothing ties positions across the three lists together and their lengths may differ, so code
     * pairing innerPaths.get(i) with resolutions.get(i) must check both sizes first.
     */
    private List<String> innerPaths;
    private List<String> outerPaths;
    private List<String> resolutions;

    public List<String> getInnerPaths() {
        return innerPaths;
    }

    public List<String> getOuterPaths() {
        return outerPaths;
    }

    public List<String> getResolutions() {
        return resolutions;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setInnerPaths(List<String> innerPaths) {
        this.innerPaths = innerPaths;
    }

    public void setOuterPaths(List<String> outerPaths) {
        this.outerPaths = outerPaths;
    }

    public void setResolutions(List<String> resolutions) {
        this.resolutions = resolutions;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
