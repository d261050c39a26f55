/*
 * Loads emoji definitions once from the emotion.json asset into a shared list and into a map from
 * bracketed code to drawable id, then answers lookups against that map by emotion type.
 * readJsonlist must run first, because getEmojiMap and getImgByName only read the static map it
 * fills; only type 1 is recognised.
 */
package com.zenreren.themetalk.expression;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmotionUtils {

    private static final String TAG = "Expressions";

    public static final int EMOTION_CLASSIC_TYPE = 1;//经典类型表情


    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP = new ArrayMap<>();
    public static ArrayMap<String, Integer> EMPTY_MAP;

    /**
     * Resolves a drawable name to its id in the app's own package; Android's getIdentifier returns
     * 0 when no drawable has that name.
     */
    private static int getDrawableRes(Context context, String resName) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(resName, "drawable", packageName);
    }

    /**
     * 根据类型获取表情
     *
     * @param emotion_map_type 表情类型
     */
    public static ArrayMap<String, Integer> getEmojiMap(int emotion_map_type) {
        ArrayMap<String, Integer> data = EMPTY_MAP;
        switch (emotion_map_type) {
            //经典表情
            case EMOTION_CLASSIC_TYPE:
                data = EMOTION_CLASSIC_MAP;
                break;
        }
        return data;
    }


    /**
     * 根据名称获取当前表情图标R值
     *
     * @param EmotionType 表情类型
     * @param imgName     名称
     */
    public static int getImgByName(int EmotionType, String imgName) {
        Integer integer = null;
        switch (EmotionType) {
            //经典表情
            case EMOTION_CLASSIC_TYPE:
                integer = EMOTION_CLASSIC_MAP.get(imgName);
                break;

                default:
                    break;
        }

        // An unknown type and a code missing from the map both yield -1; a code whose drawable was
        // not found yields 0.
        return integer == null ? -1 : integer;
    }

    public static ArrayList<Emotion> emotionlist = new ArrayList<>();


    public static void readJsonlist(Context mContext) {
        // A non-empty list means the asset was already parsed, so repeat calls do nothing.
        if (emotionlist.size()>0) {
            return;
        }
        try (InputStreamReader inputStreamReader=new InputStreamReader(mContext.getAssets().open("emotion.json"),"UTF-8")) {
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            // Lines are joined without newlines before parsing; any I/O or JSON error goes to the
            // catch below and is only printed.
            JSONObject jsonObject=new JSONObject(result.toString());

            JSONArray emotion_list=jsonObject.getJSONArray("emotion_list");

            for (int i = 0; i < emotion_list.length(); i++) {
                JSONObject object = emotion_list.getJSONObject(i);
                String code =  object.getString("tooltip");
                String name  =  object.getString("file_name");

                Emotion emotion=new Emotion();
                // Codes are stored wrapped in brackets, so tooltip "smile" becomes "[smile]", used
                // as both the list code and the map key.
                emotion.setCode("["+code+"]");
                emotion.setName(name);
                emotionlist.add(emotion);
                EMOTION_CLASSIC_MAP.put("["+code+"]",EmotionUtils.getDrawableRes(mContext,name ));
                Log.i(TAG, "readJsonlist: " +"code "+ code +"\tfile_name "+ name);
            }
            Log.i(TAG, "readJsonlist: " +"emotionlist.size() "+  emotionlist.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
