package com.zenreren.cloudclassassitant.v4.bean;

/**
 * One choice of a bottom select popup (a resource, a definition, a way of watching): the name it
 * shows and the id it stands for.
 */
public class SelectItemBean {
    private String name;
    private String id;

    public SelectItemBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
