package com.zenreren.cloudclassassitant.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import static com.zenreren.cloudclassassitant.ClassroomHost.ASSISTANT;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawing on the whiteboard that the assistant's main screen opens once it projects, with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardJobTest {
    private ClassroomHost classroom;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    /** The pixels of the board that are not its white paper. */
    private static int inked(View board) {
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        int inked = 0;
        for (int y = 0; y < shot.getHeight(); y += 2) {
            for (int x = 0; x < shot.getWidth(); x += 2) {
                if (shot.getPixel(x, y) != Color.WHITE) {
                    inked++;
                }
            }
        }
        return inked;
    }

    @Test
    public void aStrokeInksTheBoardAndClearingWipesIt() throws Exception {
        MainAssistantActivity main = (MainAssistantActivity) classroom.connect(ASSISTANT);
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.tv_main_whiteboard).performClick();
        classroom.allowCapture(main);
        WhiteBoardActivity screen = classroom.follow(main, WhiteBoardActivity.class);
        View board = screen.findViewById(R.id.tpview);
        assertTrue(board.getWidth() > 100);
        assertEquals(0, inked(board));

        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        for (int i = 1; i <= 10; i++) {
            touch(board, MotionEvent.ACTION_MOVE, 20 + i * 8, 20 + i * 6);
        }
        touch(board, MotionEvent.ACTION_UP, 100, 80);
        assertTrue(inked(board) > 10);

        screen.findViewById(R.id.tvErase).performLongClick(); // a long press on the eraser clears
        assertEquals(0, inked(board));
    }
}
