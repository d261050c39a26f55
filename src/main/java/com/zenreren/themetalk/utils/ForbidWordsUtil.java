package com.zenreren.themetalk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Refuses comments with words of the banned-word list (assets/forbid_words.txt, one word a line),
 * kept as a tree of characters. Match type 1 stops at the shortest banned word, 2 looks for the
 * longest.
 */
public class ForbidWordsUtil {
    public static final int MIN_MATCH_TYPE = 1;
    public static final int MAX_MATCH_TYPE = 2;
    private static final String END = "isEnd";

    private static Map<Object, Object> wordMap;

    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        if (wordMap != null) {
            return;
        }
        Map<Object, Object> words = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("forbid_words.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (word.isEmpty()) {
                    continue;
                }
                Map<Object, Object> node = words;
                for (char c : word.toCharArray()) {
                    Map<Object, Object> next = (Map<Object, Object>) node.get(c);
                    if (next == null) {
                        next = new HashMap<>();
                        node.put(c, next);
                    }
                    node = next;
                }
                node.put(END, Boolean.TRUE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        wordMap = words;
    }

    public static boolean isContaintBadWord(String text, int matchType) {
        for (int i = 0; i < text.length(); i++) {
            if (badWordLength(text, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The length of the banned word starting at begin, or 0. */
    @SuppressWarnings("unchecked")
    private static int badWordLength(String text, int begin, int matchType) {
        if (wordMap == null) {
            return 0;
        }
        Map<Object, Object> node = wordMap;
        int found = 0;
        for (int i = begin; i < text.length(); i++) {
            node = (Map<Object, Object>) node.get(text.charAt(i));
            if (node == null) {
                break;
            }
            if (node.containsKey(END)) {
                found = i - begin + 1;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return found;
    }
}
