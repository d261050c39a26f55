/*
 * Receives item taps and long presses, each with the item's position.
 */
package com.zenreren.cloudclassassitant.common;

/**
 * 用于标注item点击与长按事件
 */
public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
