package com.zenreren.cloudclassassitant.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Names the chart's x positions: position i shows labels[i], nothing outside the list.
 */
public class StringAxisValueFormatter extends ValueFormatter {
    private final List<String> labels;

    public StringAxisValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
