// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.entity.DecoderPlan), not served here:
// a decoder plan, i.e. an id and the class name of the player that decodes for it.
package com.kk.taurus.playerbase.entity;

/**
 * One decoder: its id, the name of its player class and a description.
 */
public class DecoderPlan {

    private final int idNumber;
    private final String classPath;
    private final String desc;

    public DecoderPlan(int idNumber, String classPath, String desc) {
        this.idNumber = idNumber;
        this.classPath = classPath;
        this.desc = desc;
    }

    public int getIdNumber() {
        return idNumber;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getDesc() {
        return desc;
    }
}
