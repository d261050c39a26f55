/*
 * Binds each string in a shared list to an EditText row, in one of two modes. In editable mode,
 * typing writes back into that list at the row's position, but only while the field has focus. The
 * watcher is attached on focus gain, removed on focus loss and stored as a view tag, so a recycled
 * row drops the previous row's watcher before new text is set. Clicks and focus changes also
 * record the field's screen position for getEditLocation. In read-only mode the field cannot take
 * focus, and releasing a touch sends an open-card message over TcpUtil with the row position.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.util.TcpUtil;

import java.util.List;

public class ScratchAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Screen x and y from getLocationOnScreen; every click or focus gain overwrites them, and
     * getEditLocation returns this same array.
     */
    private int[] editLocation = new int[2];
    private boolean editable ;
    /**
     * The same list given to the base adapter, so edits change the displayed data in place.
     */
    private List<String> cardItems;


    public ScratchAdapter(List<String> items,boolean edit) {
        super(R.layout.item_layout_scratch,items);
        cardItems = items;
        editable = edit;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, String item,final int position) {
        super.convert(holder, item, position);
        AppLog.e(position);


        final EditText editText = holder.getView(R.id.edit_card_scrath);
        // The tag keyed by the field's id holds the watcher from the previous bind. Removing it
        // before setText stops the new text from being written into the old row's slot.
        Object oldWatcher = editText.getTag(R.id.edit_card_scrath);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // An empty item clears any recycled text and shows the input hint instead.
        if ("".equals(item)){
            editText.setText("");
            editText.setHint("点击输入刮卡内容");
        }else {
            editText.setText(item);
        }
        if (editable){
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.d();
                    editText.getLocationOnScreen(editLocation);
                }
            });

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only an Enter key event is reported as handled; IME actions that come with a
                    // null event fall through to the default handling.
                    if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
            });

            final TextWatcher watcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    AppLog.logWithTag("textWatcher",""+holder.getAdapterPosition());
                    // The focus check limits write-back to user typing, not text set during
                    // binding.
                    if (editText.hasFocus()){
                        // Removing and re-adding at the bound position replaces the element and
                        // keeps the size. For example, ["a","b"] with row 1 edited to "bc" becomes
                        // ["a","bc"].
                        cardItems.remove(position);
                        cardItems.add(position,s.toString());
                    }
                }

            };

            editText.setTag(R.id.edit_card_scrath, watcher);
            // A recycled field that already has focus gets no focus-change callback, so the
            // watcher is attached here.
            if (editText.hasFocus()) {
                editText.addTextChangedListener(watcher);
            }

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        editText.getLocationOnScreen(editLocation);
                        editText.addTextChangedListener(watcher);
                        AppLog.logWithTag("addTextChanged",""+position);
                    }else {
                        editText.removeTextChangedListener(watcher);
                        AppLog.logWithTag("removeTextChanged",""+position);
                    }
                }
            });
        }else {
            // Without focus the field cannot be edited; it only reacts to touches.
            editText.setFocusable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        AppLog.d();
                        // Sends "MP_SCRATHE|MP_OPEN_CARD|" followed by the bound position, for
                        // example "…|2" for the third row. Returning false leaves the touch to the
                        // view's normal handling.
                        TcpUtil.getInstance().sendMessage("MP_SCRATHE|MP_OPEN_CARD|"+position);
                    }
                    return false;
                }
            });
        }


    }

    /**
     * Returns the live array, so callers see later updates and share it with the adapter.
     */
    public int[] getEditLocation(){
        return this.editLocation;
    }
}
