/*
 * Hosts a drawing board with a pen/eraser toggle, undo, redo and a long-press clear, all acting on
 * the TPView canvas. Taps arrive through onViewClicked, which switches on the view id. The pen and
 * eraser buttons go through setToolMode, which restyles both buttons and sets the canvas model.
 * Undo and redo call the canvas directly.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.view.TPView;

public class WhiteBoardActivity extends BaseActivity {

    @BindView(R.id.tvMaterialReturn)
    TextView tvMaterialReturn;
    @BindView(R.id.ivScreenBroadcast)
    ImageView ivScreenBroadcast;
    @BindView(R.id.tvScreenProjection)
    TextView tvScreenProjection;
    @BindView(R.id.clWhiteBoardTitle)
    ConstraintLayout clWhiteBoardTitle;
    @BindView(R.id.tpview)
    TPView tpview;
    @BindView(R.id.tvPen)
    TextView tvPen;
    @BindView(R.id.tvErase)
    TextView tvErase;
    @BindView(R.id.tvRevoke)
    TextView tvRevoke;
    @BindView(R.id.tvUnrevoke)
    TextView tvUnrevoke;

    /**
     * Mode 1 is the pen: the pen button gets the focused icon, white text and a filled background,
     * the eraser reverts to its plain look, and the canvas receives model 1. Any other value
     * selects the eraser styling and canvas model 2. Since each branch restyles both buttons, they
     * always show opposite states.
     */
    private void setToolMode(int toolMode){
        if (toolMode == 1) {
            tvErase.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_erase),null,null);
            tvPen.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_pen_focus),null,null);
            tvErase.setTextColor(getResources().getColor(R.color.blue));
            tvPen.setTextColor(getResources().getColor(com.zenreren.useraccount.R.color.white));
            tvPen.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_corner_button_left));
            tvErase.setBackgroundResource(R.color.zenrerenWhite);
            tpview.setModel(1);
        } else {
            tvErase.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(com.zenreren.themetalk.R.drawable.ic_erase_focus),null,null);
            tvPen.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_pen),null,null);
            tvPen.setTextColor(getResources().getColor(R.color.blue));
            tvErase.setTextColor(getResources().getColor(com.zenreren.useraccount.R.color.white));
            tvErase.setBackgroundResource(R.color.zenrerenGray);
            tvPen.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_pen_blue));
            tpview.setModel(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whiteboard_activity);
        ButterKnife.bind(this);

        // Runs after bind because tpview is assigned there.
        tpview.initBitmap("whtieboard");


        tvErase.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tpview.clear();
                // Returning true consumes the long press, so releasing the finger does not also
                // deliver a click that would switch to the eraser.
                return true;
            }
        });


    }

    @OnClick({R.id.tvMaterialReturn, R.id.tvScreenProjection, R.id.tvPen, R.id.tvErase, R.id.tvRevoke, R.id.tvUnrevoke})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvMaterialReturn:
                finish();
                break;
            case R.id.tvPen:
                setToolMode(1);


                break;
            // A tap only switches to eraser mode; clearing the whole canvas needs the long press
            // set up in onCreate.
            case R.id.tvErase:
                setToolMode(2);


                break;
            case R.id.tvRevoke:
                tpview.revoke();
                break;
            case R.id.tvUnrevoke:
                tpview.unRevoked();
                break;
            default:
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
