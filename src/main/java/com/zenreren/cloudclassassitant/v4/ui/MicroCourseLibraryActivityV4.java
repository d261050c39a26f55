package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;

import com.zenreren.cloudclassassitant.v42.ui.MicroListActivityV42;

/** The micro-course library for servers before 6411: the same list as its V42 twin. */
public class MicroCourseLibraryActivityV4 extends MicroListActivityV42 {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MicroCourseLibraryActivityV4.class));
    }
}
