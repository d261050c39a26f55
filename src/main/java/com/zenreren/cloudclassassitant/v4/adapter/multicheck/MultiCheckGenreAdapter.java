/*
 * Adapts titled student groups to an expandable list with checkable children. Group rows take
 * their three-way check state from a map keyed by group title, and child rows show a student with
 * their group's title. One CheckChangeListener is passed to every group holder as it binds, so
 * header checkbox changes reach a single receiver.
 */
package com.zenreren.cloudclassassitant.v4.adapter.multicheck;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.HashMap;
import java.util.List;

public class MultiCheckGenreAdapter extends CheckableChildRecyclerViewAdapter<ClassViewHolder, MultiCheckStudentViewHolder> {

    private CheckChangeListener listener;

    /**
     * Keyed by group title; the constructor replaces this default with the caller's map.
     */
    private HashMap<String, Integer> checkStates=new HashMap<>();

    public MultiCheckGenreAdapter(List<MultiCheckGenre> groups,HashMap<String, Integer> checkStates) {
        super(groups);
        this.checkStates=checkStates;
    }


    @Override
    public void onBindCheckChildViewHolder(MultiCheckStudentViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex) {
        // Each child item must be a StudentBean, or this cast throws.
        StudentBean student = ((StudentBean) group.getItems().get(childIndex));
        holder.bind(student, group.getTitle());

    }

    @Override
    public void onBindGroupViewHolder(ClassViewHolder holder, int flatPosition, ExpandableGroup group) {
        // Every group title must have an entry in the map: a missing key returns null, and
        // unboxing it to int throws.
        holder.bindGroup(group, checkStates.get(group.getTitle()));
        // Set on each bind because group holders are recycled between groups.
        holder.setListener(listener);
    }

    @Override
    public MultiCheckStudentViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_check_item, parent, false);
        return new MultiCheckStudentViewHolder(view);
    }

    @Override
    public ClassViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_check_group, parent, false);
        return new ClassViewHolder(view);
    }

    public interface CheckChangeListener {
        void onCheckChanged(String title, boolean isChecked);
    }

    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the map without notifying the list; rows show the new states only when they are
     * next bound.
     */
    public void setCheckStates(HashMap<String, Integer> checkStates) {
        this.checkStates = checkStates;
    }
}
