/*
 * Groups students under a title as a multi-check expandable group, and also keeps an extra integer
 * index given at construction.
 */
package com.zenreren.cloudclassassitant.v4.adapter.multicheck;

import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;

import java.util.List;

public class MultiCheckGenre extends MultiCheckExpandableGroup {


    private int index;

    public MultiCheckGenre(String title, List<StudentBean> students, int index) {
        super(title, students);
        this.index = index;
    }
}
