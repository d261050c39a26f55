/*
 * Gson-mapped id and name pair for an edition, with plain accessors.
 */
package com.zenreren.cloudclassassitant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditionBean implements Serializable {

    /**
     * Written out as EditionId; when reading, Gson also accepts editionId, so either key casing
     * lands in this field.
     */
    @SerializedName(alternate = "editionId",value = "EditionId")
    private int EditionId;
    @SerializedName(alternate = "editionName",value = "EditionName")
    private String EditionName;

    public int getEditionId() {
        return EditionId;
    }

    public String getEditionName() {
        return EditionName;
    }

    public void setEditionId(int editionId) {
        EditionId = editionId;
    }

    public void setEditionName(String editionName) {
        EditionName = editionName;
    }
}
