/*
 * Displays a text file from the app's assets, taking the toolbar title from the "title" extra and
 * the asset path from the "ptah" extra. readText decodes the stream as GBK and rebuilds it line by
 * line.
 */
package com.zenreren.base.authentication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.base.authentication.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TxtActivity extends BaseActivity {
    TextView contentView;
    String title;
    String assetPath;

    /**
     * Appends "\n" after every line, so the result always ends with a newline and CRLF breaks
     * become LF: "a\r\nb" yields "a\nb\n". A read error is printed, and the text read so far is
     * returned.
     */
    public static String readText(InputStream inStream) {
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new InputStreamReader(inStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;

        try {
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    private void loadText() {
        Intent intent = getIntent();
        intent.getFlags();
        // try-with-resources closes the asset stream. If the open or read fails, the error is
        // printed and the view keeps its layout content.
        try (InputStream in = getAssets().open(
                assetPath)) {

            String str = readText(in);
            contentView.setText(str);


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new TextView(this);
        setContentView(R.layout.authentication_activity_txt_activity);
        contentView = findViewById(R.id.tv_authentication_activity_txt_activty);
        // `toolbar` comes from BaseActivity; its left icon is set to the back image, and the
        // handler below closes the screen.
        ImageView ivLeft=toolbar.findViewById(R.id.iv_authentication_Left);
        ivLeft.setImageResource(R.drawable.authentication_back);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TxtActivity.this.finish();
            }
        });
        title = getIntent().getStringExtra("title");
        setCenterTitle(title);
        // The extra key is spelled "ptah", so callers must use exactly that key.
        assetPath = getIntent().getStringExtra("ptah");
        // A missing extra becomes an empty string, so loadText never receives a null path.
        if (assetPath == null) {
            assetPath = "";
        }
        loadText();
    }
}
