/*
 * Scores a gomoku position. Every row, column and diagonal of at least five cells is stored as a
 * scan line of stone states, bounded by psInvalid sentinels. SetBoard writes a stone into each
 * line through the point and reruns AnalyseLine on those lines. AnalyseLine counts open and
 * blocked twos, threes, fours and fives per colour in FLinesState, and keeps FBoardState as their
 * running total over all lines. GetScore turns those totals into a score for one side, and IsDraw
 * reports when no line has room left for five. Init must run before any other method.
 */
package com.fenvonix.FiveZi;

public class FiveEvaluate {

	private static final int scBlack = 0;
	private static final int scWhite = 1;

	private static final int psBlack = 0;
	private static final int psWhite = 1;
	private static final int psNone = 2;
	private static final int psInvalid = 3;

	private static final int pcSTwo = 0;
	private static final int pcSThree = 1;
	private static final int pcSFour = 2;
	private static final int pcTwo = 3;
	private static final int pcThree = 4;
	private static final int pcFour = 5;
	private static final int pcFive = 6;

	private boolean[] FIsValidLine = new boolean[96];
	private int[][] FScanLines;
	/**
	 * Per line and per colour, the pattern counts AnalyseLine last added to FBoardState, so they
	 * can be subtracted when the line is rescanned.
	 */
	private int[][][] FLinesState = new int[96][2][7];
	private int[][] FBoardState = new int[2][7];
	private int ToGrids, FValidLineCount;
	private int nLeftUp, nRightDown, nRightUp, nLeftDown, nUpRows, nDownRows, ToRows;


	
	public FiveEvaluate() {
		FScanLines = new int[96][21];
	}
	
	public void Init(int nGrid) {
		int i, j, k;
		if (nGrid<6) nGrid=6;
		if (nGrid>19) nGrid=19;
		ToGrids = nGrid;
		// The lines are ToGrids rows, then ToGrids columns, then four diagonal groups starting at
		// nLeftUp, nRightDown, nRightUp and nLeftDown, leaving out diagonals shorter than five.
		// For 15 this gives 30 + 44 - 2 = 72 lines, and for 19 it gives 96, the array size.
		ToRows = ToGrids + ToGrids + (ToGrids - 4) * 4 - 2;
		nUpRows = ToGrids - 4;
		nDownRows = nUpRows - 1;
		nLeftUp = ToGrids * 2;
		nRightDown = nLeftUp + nUpRows;
		nRightUp = nRightDown + nDownRows;
		nLeftDown = nRightUp + nUpRows;
		FValidLineCount = 0;

		for (i = 0; i < 96; i++) {
			for (j = 0; j < 21; j++)
				FScanLines[i][j] = psInvalid;
		}
		for (i = 0; i < 96; i++)
			FIsValidLine[i] = false;
		for (i = 0; i < 96; i++) {
			for (j = 0; j < 2; j++)
				for (k = 0; k < 7; k++)
					FLinesState[i][j][k] = 0;
		}
		for (i = 0; i < 2; i++) {
			for (j = 0; j < 7; j++)
				FBoardState[i][j] = 0;
		}
		for (i = 0; i < nLeftUp; i++) {
			FScanLines[i][0] = psInvalid;
			for (j = 0; j < ToGrids; j++)
				FScanLines[i][j + 1] = psNone;
			FScanLines[i][ToGrids + 1] = psInvalid;
		}
		// Up groups hold diagonals of length 5 to ToGrids, and down groups hold lengths ToGrids-1
		// down to 5, each followed by a sentinel.
		for (i = 0; i < nUpRows; i++) {
			FScanLines[nLeftUp+i][0] = psInvalid;
			for (j = 0; j < i+5; j++)
				FScanLines[nLeftUp+i][j + 1] = psNone;
			FScanLines[nLeftUp+i][i+5+1] = psInvalid;
			FScanLines[nRightUp+i][0] = psInvalid;
			for (j = 0; j < i+5; j++)
				FScanLines[nRightUp+i][j + 1] = psNone;
			FScanLines[nRightUp+i][i+5+1] = psInvalid;
		}
		for (i=0;i<nDownRows;i++){
			FScanLines[nRightDown+i][0] = psInvalid;
			for (j = 0; j < ToGrids-i-1; j++)
				FScanLines[nRightDown+i][j + 1] = psNone;
			FScanLines[nRightDown+i][ToGrids-i-1+1] = psInvalid;
			FScanLines[nLeftDown+i][0] = psInvalid;
			for (j = 0; j < ToGrids-i-1; j++)
				FScanLines[nLeftDown+i][j + 1] = psNone;
			FScanLines[nLeftDown+i][ToGrids-i-1+1] = psInvalid;
		}

		for (i = 0; i < 2; i++) {
			for (j = 0; j < 7; j++)
				FBoardState[i][j] = 0;
		}
		// On the empty board every line has room for five, so FValidLineCount ends equal to
		// ToRows.
		for (i = 0; i < ToRows; i++)
			AnalyseLine(i);
	}
	
	public int GetBoard(int x,int y){
		int Result;
		// Row line x-1 holds (x, y) at cell y.
		if ((x<1)||(x>ToGrids)||(y<1)||(y>ToGrids))
		    Result=psInvalid;
		else
		    Result=FScanLines[x - 1][y];
		return Result;
	}

	public int GetScore(int StoneColor) {
		int Result, Opponent;
		if (StoneColor == scBlack)
			Opponent = scWhite;
		else
			Opponent = scBlack;
		// Checked in priority order: fives, then own fours, then the opponent's fours and threes.
		// A positional sum is built only when none of these applies.
		if (FBoardState[StoneColor][pcFive] > 0)
			Result = 9999;
		else if (FBoardState[Opponent][pcFive] > 0)
			Result = -9999;
		else if (FBoardState[StoneColor][pcFour] > 0
				|| FBoardState[StoneColor][pcSFour] > 1)
			Result = 9990;
		else if (FBoardState[StoneColor][pcSFour] > 0)
			Result = 9980;
		else if (FBoardState[Opponent][pcFour] > 0
				|| FBoardState[Opponent][pcSFour] > 1)
			Result = -9970;
		else if (FBoardState[Opponent][pcSFour] > 0
				&& FBoardState[Opponent][pcThree] > 0)
			Result = -9960;
		else if (FBoardState[Opponent][pcSFour] == 0
				&& FBoardState[StoneColor][pcThree] > 0)
			Result = 9950;
		else if (FBoardState[Opponent][pcThree] > 1
				&& FBoardState[StoneColor][pcThree] == 0
				&& FBoardState[StoneColor][pcSThree] == 0)
			Result = -9940;
		else {
			// Reached only when the side has no open three or the opponent has a blocked four. For
			// example, one own open three, one opponent blocked four and two own open twos give
			// 200 - 1000 + 8 = -792.
			Result = 0;
			if (FBoardState[StoneColor][pcThree] > 1)
				Result = Result + 2000;
			else if (FBoardState[StoneColor][pcThree] > 0)
				Result = Result + 200;
			if (FBoardState[Opponent][pcSFour] > 0)
				Result = Result - 1000;
			if (FBoardState[Opponent][pcThree] > 1)
				Result = Result - 500;
			else if (FBoardState[Opponent][pcThree] > 0)
				Result = Result - 100;
			if (FBoardState[StoneColor][pcSThree] > 0)
				Result = Result + FBoardState[StoneColor][pcSThree] * 8;
			if (FBoardState[Opponent][pcSThree] > 0)
				Result = Result - FBoardState[Opponent][pcSThree] * 8;
			if (FBoardState[StoneColor][pcTwo] > 0)
				Result = Result + FBoardState[StoneColor][pcTwo] * 4;
			if (FBoardState[Opponent][pcTwo] > 0)
				Result = Result - FBoardState[Opponent][pcTwo] * 4;
			if (FBoardState[StoneColor][pcSTwo] > 0)
				Result = Result + FBoardState[StoneColor][pcSTwo];
			if (FBoardState[Opponent][pcSTwo] > 0)
				Result = Result - FBoardState[Opponent][pcSTwo];
		}
		return Result;
	}

	public boolean IsDraw() {
		return (FValidLineCount < 1);
	}

	public void SetBoard(int X, int Y, int Value) {
		int N, nTemp;
		if ((X < 1) || (X > ToGrids) || (Y < 1) || (Y > ToGrids))
			return;
		N = X - 1;
		FScanLines[N][Y] = Value;
		AnalyseLine(N);
		N = ToGrids + Y - 1;
		FScanLines[N][X] = Value;
		AnalyseLine(N);
		// Anti-diagonal by X+Y. Sums 6 to ToGrids+1 fall in the first group at cell X, and larger
		// sums up to 2*ToGrids-4 fall in the next group at cell ToGrids+1-Y. For 15, (3,4) has sum
		// 7, which is line nLeftUp+1, cell 3.
		nTemp = X + Y;
		N = nLeftUp+nTemp - 6;
		if (nTemp>5){
			if (nTemp<(ToGrids+2)){
				FScanLines[N][X] = Value;
				AnalyseLine(N);
			}else if ((nTemp>(ToGrids+1))&&(nTemp<(ToGrids+ToGrids-3))){
				FScanLines[N][ToGrids + 1 - Y] = Value;
				AnalyseLine(N);
			}
		}
		// Main diagonal by X-Y. When Y-X is below nUpRows the index counts back from nLeftDown-1
		// at cell X; when X-Y is from 1 to nUpRows-1 it counts forward from nLeftDown at cell Y.
		N = nLeftDown - 1 + X - Y;
		if (Y - X > -1 && Y - X < nUpRows) {
			FScanLines[N][X] = Value;
			AnalyseLine(N);
		} else if (X - Y > 0 && X - Y < nUpRows) {
			FScanLines[N][Y] = Value;
			AnalyseLine(N);
		}
	}

	private void AnalyseLine(int N) {
		int I1, StoneColor, PointCombi, PointState, StartPos, Range, StoneCount;

		boolean IsValidLine;
		// 先撤销这条线原有的统计
		for (StoneColor = 0; StoneColor < 2; StoneColor++) {
			// Removes this line's previous counts from the board totals, so a rescan never double
			// counts.
			for (PointCombi = 0; PointCombi < 7; PointCombi++) {
				FBoardState[StoneColor][PointCombi] = FBoardState[StoneColor][PointCombi]
						- FLinesState[N][StoneColor][PointCombi];
				FLinesState[N][StoneColor][PointCombi] = 0;
			}
		}
		I1 = 1;
		Range = 0;
		StartPos = 0;
		StoneCount = 0;

		IsValidLine = false;

		// Each pass covers one segment: StartPos empties, then StoneCount stones of one colour,
		// with Range extended over further empties or same-colour stones until the other colour or
		// the sentinel.
		while (FScanLines[N][I1] != psInvalid) {
			while (FScanLines[N][I1] == psNone) {
				Range = Range + 1;
				StartPos = StartPos + 1;
				I1 = I1 + 1;

			}
			if (FScanLines[N][I1] == psInvalid) {
				if (Range >= 5)
					IsValidLine = true;
			} else {
				PointState = FScanLines[N][I1];
				StoneColor = PointState;
				while (FScanLines[N][I1] == PointState){
					Range = Range + 1;
					StoneCount = StoneCount + 1;
					I1 = I1 + 1;

				}
				while ((FScanLines[N][I1] == PointState)
						|| (FScanLines[N][I1] == psNone)){

					Range = Range + 1;
					I1 = I1 + 1;

				}

				if (Range >= 5) {
					IsValidLine = true;
					if (StoneCount >= 5) {
						FLinesState[N][StoneColor][pcFive] = FLinesState[N][StoneColor][pcFive] + 1;
						FBoardState[StoneColor][pcFive] = FBoardState[StoneColor][pcFive] + 1;
					}
					// A run with no empties after it or none before it is blocked and counted as
					// an S pattern; otherwise it is open. For example, empty, three black, two
					// empty, white gives StartPos 1, StoneCount 3 and Range 6, which is an open
					// three.
					if ((Range - StartPos == StoneCount) || (StartPos == 0)) {
						if (StoneCount == 4) {
							FLinesState[N][StoneColor][pcSFour] = FLinesState[N][StoneColor][pcSFour] + 1;
							FBoardState[StoneColor][pcSFour] = FBoardState[StoneColor][pcSFour] + 1;
						}
						if (StoneCount == 3) {
							FLinesState[N][StoneColor][pcSThree] = FLinesState[N][StoneColor][pcSThree] + 1;
							FBoardState[StoneColor][pcSThree] = FBoardState[StoneColor][pcSThree] + 1;
						}
						if (StoneCount == 2) {
							FLinesState[N][StoneColor][pcSTwo] = FLinesState[N][StoneColor][pcSTwo] + 1;
							FBoardState[StoneColor][pcSTwo] = FBoardState[StoneColor][pcSTwo] + 1;

						}
					} else {
						if (StoneCount == 4) {
							FLinesState[N][StoneColor][pcFour] = FLinesState[N][StoneColor][pcFour] + 1;
							FBoardState[StoneColor][pcFour] = FBoardState[StoneColor][pcFour] + 1;

						}
						if (StoneCount == 3) {
							FLinesState[N][StoneColor][pcThree] = FLinesState[N][StoneColor][pcThree] + 1;
							FBoardState[StoneColor][pcThree] = FBoardState[StoneColor][pcThree] + 1;
						}

						if (StoneCount == 2) {
							FLinesState[N][StoneColor][pcTwo] = FLinesState[N][StoneColor][pcTwo] + 1;
							FBoardState[StoneColor][pcTwo] = FBoardState[StoneColor][pcTwo] + 1;
						}
					}
				}
				// Returns to the cell just after the stone run, so later stones start their own
				// segment; in the example above I1 goes from 7 to 5.
				I1 = I1 - Range + StartPos + StoneCount;
				Range = 0;
				StartPos = 0;
				StoneCount = 0;
			}
		}
		// Only a change in validity touches FValidLineCount, keeping it equal to the number of
		// true entries.
		if (FIsValidLine[N] != IsValidLine) {
			FIsValidLine[N] = IsValidLine;
			if (IsValidLine)
				FValidLineCount = FValidLineCount + 1;
			else
				FValidLineCount = FValidLineCount - 1;

		}
	}


}
