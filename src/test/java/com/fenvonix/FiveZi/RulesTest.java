/*
 * Checks FiveSearch without Android: wins by five in each direction, a draw when no line can hold
 * five, and which point the computer picks. Colours are 0 for black and 1 for white, and 2 marks
 * an empty point or no winner.
 */
package com.fenvonix.FiveZi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules and the computer player; X is the row and Y the column, both from 1. */
public class RulesTest {
    private static final int BLACK = 0, WHITE = 1, NONE = 2;

    /**
     * Each stone is {row, column, colour}, set in the given order.
     */
    private static FiveSearch board(int lines, int[]... stones) {
        FiveSearch search = new FiveSearch();
        search.Init(lines);
        for (int[] stone : stones) {
            search.SetBoard(stone[0], stone[1], stone[2]);
        }
        return search;
    }

    @Test
    public void fiveInARowWinsInEachDirectionEverywhereAndFourDoesNot() {
        int[][] directions = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        // Covers every start on a 6-line and a 19-line board where five fit. For example, on 6
        // lines with direction (1,-1), start (1,5) ends at (5,1).
        for (int lines : new int[] {6, 19}) {
            for (int[] d : directions) {
                for (int x = 1; x <= lines; x++) {
                    for (int y = 1; y <= lines; y++) {
                        int endX = x + 4 * d[0], endY = y + 4 * d[1];
                        if (endX < 1 || endX > lines || endY < 1 || endY > lines) {
                            continue;
                        }
                        // The colour alternates from one start to the next, so both colours get
                        // tested.
                        int color = (x + y) % 2;
                        FiveSearch search = board(lines);
                        for (int i = 0; i < 4; i++) {
                            search.SetBoard(x + i * d[0], y + i * d[1], color);
                        }
                        assertFalse(search.IsGameOver());
                        search.SetBoard(endX, endY, color);
                        assertTrue(search.IsGameOver());
                        assertEquals(color, search.FWinner);
                    }
                }
            }
        }
    }

    @Test
    public void aBoardWhereNoLineCanHoldFiveIsADraw() {
        FiveSearch search = board(6);
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                // The last row is not checked, since the draw may be found before every point is
                // filled.
                if (x < 5) {
                    assertFalse(search.IsGameOver());
                }
                // (y + x/2) % 2 alternates along each row and changes pattern every two rows, so
                // no five of one colour can form in any direction.
                search.SetBoard(x + 1, y + 1, (y + x / 2) % 2);
            }
        }
        assertTrue(search.IsGameOver());
        assertEquals(NONE, search.FWinner);
    }

    @Test
    public void theComputerCompletesItsOwnFourBeforeBlocking() {
        // Black has four at row 7, columns 4 to 7, and white has four at row 11. With equal counts
        // black moves, and it must finish its own line.
        FiveSearch search = board(13, new int[] {7, 4, BLACK}, new int[] {11, 4, WHITE}, new int[] {7, 5, BLACK},
                new int[] {11, 5, WHITE}, new int[] {7, 6, BLACK}, new int[] {11, 6, WHITE}, new int[] {7, 7, BLACK},
                new int[] {11, 7, WHITE});
        // The move is (row-1)*13 + (column-1), so row 7 gives 6, and columns 3 or 8 give 2 or 7.
        int move = search.GetBestMove(3);
        assertEquals(6, move / 13);
        assertTrue(move % 13 == 2 || move % 13 == 7);
    }

    @Test
    public void theComputerBlocksThePlayersFour() {
        // White already closes black's four at column 3, so white, to move, must block column 8:
        // 6*13 + 7.
        FiveSearch search = board(13, new int[] {7, 4, BLACK}, new int[] {7, 3, WHITE}, new int[] {7, 5, BLACK},
                new int[] {1, 1, WHITE}, new int[] {7, 6, BLACK}, new int[] {13, 13, WHITE}, new int[] {7, 7, BLACK});
        assertEquals(6 * 13 + 7, search.GetBestMove(3));
    }

    @Test
    public void searchingLeavesTheBoardAsItFoundIt() {
        FiveSearch search = board(13, new int[] {7, 5, BLACK}, new int[] {1, 1, WHITE}, new int[] {7, 6, BLACK},
                new int[] {13, 13, WHITE}, new int[] {7, 7, BLACK}, new int[] {1, 13, WHITE});
        // The chosen point is still empty after the search. Adding a fourth black stone at (7,4)
        // does not end the game, so the search left no stones behind.
        int move = search.GetBestMove(3);
        assertEquals(NONE, search.GetBoard(move / 13 + 1, move % 13 + 1));
        search.SetBoard(7, 4, BLACK);
        assertFalse(search.IsGameOver());
    }
}
