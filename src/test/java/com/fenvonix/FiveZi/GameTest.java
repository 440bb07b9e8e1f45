/*
 * Plays the game screen through taps and Robolectric shadows, reading the view's private fields to
 * check the board, search engine, cursor, clocks, dialogs and sound. Taps go to pixel positions
 * worked out from the view's own board edges and line spacing, or to fixed menu and move areas.
 * The view's board holds 0 for empty, and the player places 2 by default against the computer's 1.
 * After a move the computer answers on a thread, and computer() waits for it before any check.
 */
package com.fenvonix.FiveZi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class GameTest {
    private ActivityController<FiveZiGame> controller;
    private FiveZiGame act;
    private GameView view;

    @Before
    public void start() {
        // Registers media info for the c9 raw resource, so that Robolectric's media player shadow
        // can load it when the view starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.fenvonix.FiveZi/" + R.raw.c9),
                new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(FiveZiGame.class).setup().visible();
        act = controller.get();
        view = act.findViewById(R.id.myGame);
    }

    private int at(String edge, int lines) {
        return (int) getField(view, edge) + lines * (int) getField(view, "nKWidth");
    }

    private void tapPoint(int col, int row) {
        Launch.tap(view, at("nKLeft", col), at("nKTop", row));
    }

    /** Menu areas 0 to 3 along the top, move areas 0 to 4 along the bottom. */
    private void tapMenu(int area) {
        // x = 28 + 56 * area gives 28, 84, 140 and 196 for areas 0 to 3, all at y 36.
        Launch.tap(view, 28 + 56 * area, 36);
    }

    private void tapMove(int area) {
        // Five 64-pixel steps, from 32 to 288, span the 320-pixel width at y 442, near the
        // 480-pixel bottom.
        Launch.tap(view, 32 + 64 * area, 442);
    }

    private int[][] board() {
        // myQizi is indexed [row][col], the reverse of tapPoint's (col, row) order.
        return getField(view, "myQizi");
    }

    private FiveSearch search() {
        return getField(view, "mySearch");
    }

    private int cursor(String axis) {
        return getField(view, axis);
    }

    private int stones(int color) {
        int n = 0;
        for (int[] row : board()) {
            for (int point : row) {
                n += point == color ? 1 : 0;
            }
        }
        return n;
    }

    private void computer() throws InterruptedException {
        // Polls every 10 ms for up to 3000 rounds, about 30 seconds, while the computer's thread
        // flag is set.
        for (int i = 0; i < 3000 && (boolean) getField(view, "g_bThreadRun"); i++) {
            Thread.sleep(10);
        }
        // Idles the main looper afterwards, so anything the thread posted there runs before the
        // checks.
        Launch.later(0);
    }

    private String message() {
        Launch.draw(view);
        return getField(view, "strMsg");
    }

    private SharedPreferences prefs() {
        return act.getSharedPreferences("com.fenvonix.FiveZi", Context.MODE_PRIVATE);
    }

    @Test
    public void aPlayedPointGetsTheComputersAnswer() throws Exception {
        // With nothing stored, the board has 13 lines.
        assertEquals(13, view.nBoardSize);
        Bitmap drawn = Launch.draw(view);
        // Three pixels below row 4 on column 0 lies on the left border line, which is drawn black.
        assertEquals(Color.BLACK, drawn.getPixel(at("nKLeft", 0), at("nKTop", 4) + 3));
        // Two pixels off the centre point (6,6) are black, but the same offset from (5,5) is not,
        // so of these two only the centre carries a mark.
        assertEquals(Color.BLACK, drawn.getPixel(at("nKLeft", 6) + 2, at("nKTop", 6) + 2));
        assertTrue(drawn.getPixel(at("nKLeft", 5) + 2, at("nKTop", 5) + 2) != Color.BLACK);

        tapPoint(6, 6);
        // From (6,6), moves 0 and 4 together leave the cursor one column right and one row up, at
        // (7,5); move 2 then places the stone there.
        tapMove(0);
        tapMove(4);
        assertEquals(7, cursor("nGcol"));
        assertEquals(5, cursor("nGrow"));
        tapMove(2);
        // The player's stone is 2. The computer answers with one stone of colour 1, and the search
        // has counted two moves.
        assertEquals(2, board()[5][7]);
        computer();
        assertEquals(1, stones(1));
        assertEquals(2, search().FCurMove);

        // Tapping the occupied point (7,5) puts the cursor on an empty point one step away from
        // it, not on the stone.
        tapPoint(7, 5);
        assertEquals(0, board()[cursor("nGrow")][cursor("nGcol")]);
        assertEquals(1, Math.max(Math.abs(cursor("nGrow") - 5), Math.abs(cursor("nGcol") - 7)));
    }

    private void put(int col, int row, int color) {
        board()[row][col] = color;
        // Keeps the view's board and the search engine in step: the engine counts rows and columns
        // from 1, and takes 0 for colour 2 and 1 for colour 1.
        search().SetBoard(row + 1, col + 1, color == 2 ? 0 : 1);
    }

    @Test
    public void fiveInARowEndsTheGameWithTheWinnersMessage() {
        // Colour 2 gets four in row 6, columns 2 to 5, and colour 1 gets four in row 0, columns 0
        // to 3, so both sides hold the same number of stones.
        for (int col = 2; col < 6; col++) {
            put(col, 6, 2);
            put(col - 2, 0, 1);
        }
        // Playing (6,6) makes five in row 6. The game ends at once, no computer thread starts, and
        // the message reads Black wins!
        tapPoint(6, 6);
        tapMove(2);
        assertTrue((boolean) getField(view, "bGameOver"));
        assertFalse((boolean) getField(view, "g_bThreadRun"));
        assertEquals("黑棋获胜!", message());
    }

    @Test
    public void newGameDialogStoresItsChoicesAndCancelKeepsTheGame() {
        tapMenu(0);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The defaults are dj1 checked, board size spinner at position 7 and spinner3 at position
        // 1; positions 7 and 3 give 13 and 9 lines.
        assertTrue(((RadioButton) dlg.findViewById(R.id.dj1)).isChecked());
        assertEquals(7, ((Spinner) dlg.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) dlg.findViewById(R.id.spinner3)).getSelectedItemPosition());
        ((RadioButton) dlg.findViewById(R.id.dj0)).setChecked(true);
        ((Spinner) dlg.findViewById(R.id.spinner2)).setSelection(3);
        ((Spinner) dlg.findViewById(R.id.spinner3)).setSelection(0);
        dlg.findViewById(R.id.btnok).performClick();
        assertFalse(dlg.isShowing());
        // dj0 stores colour 1, spinner2 position 3 stores 9 lines, and spinner3 position 0 stores
        // skill 2.
        assertEquals(9, prefs().getInt("nBoardSize", 0));
        assertEquals(1, prefs().getInt("nMyColor", 0));
        assertEquals(2, prefs().getInt("nSkill", 0));
        // With the player on colour 1, the colour-2 stone already stands at the centre (4,4) of
        // the 9-line board, and one move has been made.
        assertEquals(2, board()[4][4]);
        assertEquals(1, stones(2));
        assertEquals(1, search().FCurMove);

        tapMenu(0);
        dlg = ShadowDialog.getLatestDialog();
        // Reopening the dialog shows the stored colour choice.
        assertTrue(((RadioButton) dlg.findViewById(R.id.dj0)).isChecked());
        ((Spinner) dlg.findViewById(R.id.spinner2)).setSelection(13);
        // Cancel drops the position 13 choice, so the size, the stored value and the board all
        // stay as they were.
        dlg.findViewById(R.id.btncancel).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(9, view.nBoardSize);
        assertEquals(9, prefs().getInt("nBoardSize", 0));
        assertEquals(2, board()[4][4]);
    }

    @Test
    public void resignGivesTheGameToTheOtherColour() {
        // Menu area 1 resigns for the player's colour 2, so the engine's colour 1 wins and the
        // message reads White wins!
        tapMenu(1);
        assertTrue((boolean) getField(view, "bGameOver"));
        assertEquals(1, search().FWinner);
        assertEquals("白棋获胜!", message());
    }

    @Test
    public void hintPutsTheCursorOnTheComputersChoiceAndLeavesTheBoard() throws Exception {
        // On an empty board the hint is the centre (6,6); only the cursor moves.
        tapMenu(2);
        assertEquals(6, cursor("nGcol"));
        assertEquals(6, cursor("nGrow"));
        tapMove(2);
        computer();

        // computer() waits in case the hint search runs on the thread. Afterwards the cursor is on
        // a point that both the view and the engine (2) see as empty, and the move count is still
        // 2, so the hint placed nothing.
        tapMenu(2);
        computer();
        assertTrue((boolean) getField(view, "bMove"));
        int col = cursor("nGcol"), row = cursor("nGrow");
        assertEquals(0, board()[row][col]);
        assertEquals(2, search().GetBoard(row + 1, col + 1));
        assertEquals(2, search().FCurMove);
    }

    @Test
    public void undoTakesBackTheLastTwoMoves() throws Exception {
        tapPoint(6, 6);
        tapMove(2);
        computer();
        // Menu area 3 takes back the player's stone and the computer's reply, leaving an empty
        // board, a move count of 0 and the player to move.
        tapMenu(3);
        assertEquals(0, stones(1) + stones(2));
        assertEquals(0, search().FCurMove);
        assertEquals(view.nMyColor, (int) getField(view, "nCurColor"));
        tapPoint(3, 3);
        tapMove(2);
        assertEquals(2, board()[3][3]);
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        // Back returns true and shows an exit dialog. While the dialog shows, a second of looper
        // time adds nothing to mySec.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        Launch.later(1000);
        assertEquals(0, (int) getField(view, "mySec"));
        // The negative button closes the dialog and restarts the music and the clock, so 500 ms
        // later mySec is 1.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Launch.later(0);
        assertFalse(exit.isShowing());
        assertTrue(((MediaPlayer) getField(view, "myPlayer")).isPlaying());
        Launch.later(500);
        assertEquals(1, (int) getField(view, "mySec"));
        assertFalse(act.isFinishing());

        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button finishes the activity. After destroy, no message with what 0 is left
        // pending on myTimer.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.later(0);
        assertTrue(act.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(((Handler) getField(view, "myTimer")).hasMessages(0));
    }

    @Test
    public void pauseShadesTheBoardAndStopsTheClocksUntilATap() {
        // At the sample pixel (5,200), pausing must more than halve the red, and it must also stop
        // the music and the clock.
        int lit = Launch.draw(view).getPixel(5, 200);
        controller.pause();
        int shaded = Launch.draw(view).getPixel(5, 200);
        assertTrue(Color.red(shaded) < Color.red(lit) / 2);
        assertFalse(((MediaPlayer) getField(view, "myPlayer")).isPlaying());
        Launch.later(1000);
        assertEquals(0, (int) getField(view, "mySec"));

        // Any tap resumes play: the pixel returns to its old colour, the music plays and the clock
        // counts again.
        Launch.tap(view, 5, 200);
        assertEquals(lit, Launch.draw(view).getPixel(5, 200));
        assertTrue(((MediaPlayer) getField(view, "myPlayer")).isPlaying());
        Launch.later(500);
        assertEquals(1, (int) getField(view, "mySec"));
    }

    @Test
    public void eachTickIsChargedToTheSideToMove() {
        // 1500 ms gives mySec 3, one count per 500 ms, while it is the player's turn.
        Launch.later(1500);
        assertEquals(3, (int) getField(view, "mySec"));
        assertEquals(0, (int) getField(view, "yourSec"));
        // With nCurColor set to 1 the counts go to yourSec instead, and 1000 ms adds 2; strMySec
        // shows mySec 3 as 0:1.
        setField(view, "nCurColor", 1);
        Launch.later(1000);
        assertEquals(3, (int) getField(view, "mySec"));
        assertEquals(2, (int) getField(view, "yourSec"));
        assertEquals("0:1", getField(view, "strMySec"));
    }

    @Test
    public void soundAndMusicPlayAtTheStoredVolumesOnlyWhenSwitchedOn() {
        MediaPlayer music = getField(view, "myPlayer");
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // The stored default volumes of 20 play at 0.2, for both the music and the sounds.
        assertEquals(0.2f, shadowOf(music).getLeftVolume(), 0.001f);
        tapMenu(2);
        // The hint plays the menu sound, and a board tap plays the click.
        tapPoint(0, 0);
        SoundPool sounds = getField(view, "mySound");
        assertEquals(0.2f, shadowOf(sounds).getResourcePlaybacks(R.raw.menu).get(0).leftVolume, 0.001f);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));

        // With sound and music switched off, a new game creates neither a player nor a sound pool,
        // yet the hint still works.
        prefs().edit().putBoolean("bVol", false).putBoolean("bMusic", false).commit();
        view = Robolectric.buildActivity(FiveZiGame.class).setup().visible().get().findViewById(R.id.myGame);
        assertNull(getField(view, "myPlayer"));
        assertNull(getField(view, "mySound"));
        tapMenu(2);
        assertTrue((boolean) getField(view, "bMove"));
    }
}
