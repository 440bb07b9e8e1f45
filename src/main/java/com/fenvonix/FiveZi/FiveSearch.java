/*
 * Chooses moves for gomoku using iterative-deepening negamax alpha-beta over a FiveEvaluate board.
 * Fmove holds every board point: slots below FCurMove are the moves played in order, and the rest
 * are candidates sorted by the history score FHScore. SetBoard plays or takes back a move and
 * keeps that split. FLTPoint and FRBPoint keep, per move number, a window three cells around all
 * stones so far, which limits the candidates AlphaBeta tries. Init must run first, and the side to
 * move is FCurMove % 2, black on even counts.
 */
package com.fenvonix.FiveZi;

public class FiveSearch {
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
	// 声明两个变量
	public int FCurMove, FWinner;
	// 声明私有类型
	private int ToGrids, MaxStep;

	class TPoint {
		int X, Y;
	}

	// 声明tpoint类型的变量
	private TPoint FBestMove = new TPoint();
	
	// 五子评估对象的实例化
	private FiveEvaluate FEvaluator = new FiveEvaluate();
	// 声明私有类型数组
	private TPoint Fmove[] = new TPoint[361];
	/**
	 * FScore keeps the evaluator score recorded when each point was played. FHScore orders
	 * candidates; it is seeded by distance from the edge and raised by AlphaBeta whenever a move
	 * improves alpha.
	 */
	private int[] FScore = new int[361];
	private int[] FHScore = new int[361];
	/**
	 * Indexed by move count, so entry N+1 is the window after N+1 stones; the extra slot fits N+1
	 * when N is 360.
	 */
	private TPoint[] FLTPoint = new TPoint[362];
	private TPoint[] FRBPoint = new TPoint[362];
	
	public FiveSearch() {
		for (int i = 0; i < 361; i++)
			Fmove[i] = new TPoint();
		for (int i = 0; i < 362; i++) {
			FLTPoint[i] = new TPoint();
		}
		for (int i = 0; i < 362; i++) {
			FRBPoint[i] = new TPoint();
		}
	}
	
	//初始化
	public void Init(int nGrids) {
        //定义局部变量
		int I1, I2, X, Y;
		//清零所有数组
		for (I1 = 0; I1 < 361; I1++) {
			Fmove[I1].X = 0;
			Fmove[I1].Y = 0;
			FScore[I1] = 0;
			FHScore[I1] = 0;
		}

		for (I1 = 0; I1 < 362; I1++) {
			FLTPoint[I1].X = 0;
			FLTPoint[I1].Y = 0;
			FRBPoint[I1].X = 0;
			FRBPoint[I1].Y = 0;
		}
		//初始化最佳着法
		FBestMove.X = 0;
		FBestMove.Y = 0;
		ToGrids = nGrids;
		//执行Evaluator
		FEvaluator.Init(ToGrids);
		FCurMove = 0;
		FWinner = psInvalid;
		MaxStep = ToGrids * ToGrids;
		// Rings inward from the edge get values 0, 1 and so on. On a 15 board the centre (8,8)
		// gets 7, so central points sort first.
		I2 = (ToGrids + 1) / 2;
		for (Y = 1; Y < ToGrids + 1; Y++) {
			for (X = 1; X < ToGrids + 1; X++) {
				Fmove[(Y - 1) * ToGrids + (X - 1)].X = X;
				Fmove[(Y - 1) * ToGrids + (X - 1)].Y = Y;
				// The initial window, from (ToGrids,ToGrids) to (0,0), admits no point, because a
				// candidate must lie strictly between the corners.
				FLTPoint[(Y - 1) * ToGrids + (X - 1)].X = ToGrids;
				FLTPoint[(Y - 1) * ToGrids + (X - 1)].Y = ToGrids;
				FRBPoint[(Y - 1) * ToGrids + (X - 1)].X = 0;
				FRBPoint[(Y - 1) * ToGrids + (X - 1)].Y = 0;

			}
		}
		for (I1 = 0; I1 < I2; I1++) {
			for (X = I1 + 1; X < ToGrids - I1 + 1; X++) {
				FScore[I1 * ToGrids + (X - 1)] = I1;
				FHScore[I1 * ToGrids + (X - 1)] = I1;
				FScore[(ToGrids - I1 - 1) * ToGrids + (X - 1)] = I1;
				FHScore[(ToGrids - I1 - 1) * ToGrids + (X - 1)] = I1;
			}
			for (Y = I1 + 1; Y < ToGrids - I1 + 1; Y++) {
				FScore[(Y - 1) * ToGrids + I1] = I1;
				FHScore[(Y - 1) * ToGrids + I1] = I1;
				FScore[(Y - 1) * ToGrids + (ToGrids - I1 - 1)] = I1;
				FHScore[(Y - 1) * ToGrids + (ToGrids - I1 - 1)] = I1;
			}
		}
		QuickSort(0, MaxStep - 1);

	}
	
	/**
	 * Sorts in descending order of FHScore, moving FScore and Fmove along with it; the left part
	 * recurses and the right part loops.
	 */
	private void QuickSort(int L, int R) {
		int I1, J, MidScore, TempScore;
		TPoint TempPoint = new TPoint();
        //声明了一个类的变量之后，我们要用new来新建一个对象，这个类才会被初始化（其他的初始方法也可以）
		do {
			// I1、J为左右扫描下标
			I1 = L;
			J = R;
			MidScore = FHScore[(L + R) / 2];
			do {
				while (FHScore[I1] > MidScore)
					I1++;
				while (FHScore[J] < MidScore)
					J--;
				if (I1 <= J) {
					TempScore = FHScore[I1];
					FHScore[I1] = FHScore[J];
					FHScore[J] = TempScore;
					TempScore = FScore[I1];
					FScore[I1] = FScore[J];
					FScore[J] = TempScore;
					TempPoint = Fmove[I1];
					Fmove[I1] = Fmove[J];
					Fmove[J] = TempPoint;
					I1++;
					J--;
				}
			} while (I1 <= J);

			if (L < J)
				QuickSort(L, J);
			L = I1;

		} while (I1 < R);
	}

	public int GetBestMove(int Depth) {
		int I;
		for (I = 1; I < Depth + 1; I++) {
			// Each depth re-sorts the untried moves, so history gained at the previous depth
			// orders this one.
			QuickSort(FCurMove, MaxStep - 1);
			AlphaBeta(FCurMove, I, I, -20000, 20000);
			FEvaluator.SetBoard(FBestMove.X, FBestMove.Y, FCurMove % 2);
			// Tries the found move and stops deepening once the position is decided either way,
			// then removes the stone.
			if (Math.abs(FEvaluator.GetScore((FCurMove + 1) % 2)) == 9999) {
				FEvaluator.SetBoard(FBestMove.X, FBestMove.Y, psNone);
				break;
			}  
			FEvaluator.SetBoard(FBestMove.X, FBestMove.Y, psNone);
		}

		// For (8,8) on a 15 board this gives 7*15 + 7 = 112.
		return ((FBestMove.X - 1) * ToGrids + (FBestMove.Y - 1));
	}

	public int GetBoard(int X, int Y) {
		return FEvaluator.GetBoard(X, Y);
	}
	
	public TPoint GetMove(int I) {
		return Fmove[I];
	}

	public int GetScore(int I1) {
		return FScore[I1];
	}
	public boolean IsGameOver() {
		int Score;
		boolean Result;
		// Also called inside AlphaBeta, so FWinner is rewritten for each searched position.
		if (FEvaluator.IsDraw()) {
			FWinner = psNone;
			Result = true;
		} else {
			if (FCurMove > 0)
				Score = FEvaluator.GetScore(scBlack);
			else
				Score = 0;
			if (Score == 9999) {
				FWinner = psBlack;
				Result = true;
			} else if (Score == -9999) {
				FWinner = psWhite;
				Result = true;
			} else {
				FWinner = psInvalid;
				Result = false;
			}
		}
		return Result;
	}

	public void SetBoard(int X, int Y, int Value) {
		int I1;
		int H;
		FEvaluator.SetBoard(X, Y, Value);
		// Placing a stone swaps the point into slot FCurMove and advances it; psNone only steps
		// FCurMove back and leaves the slots as they are.
		if (Value != psNone) {
			SetSearchRange(FCurMove, X, Y);
			for (I1 = FCurMove; I1 < MaxStep; I1++) {
				if ((Fmove[I1].X == X) && (Fmove[I1].Y == Y)) {
					Fmove[I1].X = Fmove[FCurMove].X;
					Fmove[I1].Y = Fmove[FCurMove].Y;
					FScore[I1] = FScore[FCurMove];

					Fmove[FCurMove].X = X;
					Fmove[FCurMove].Y = Y;
					FScore[FCurMove] = FEvaluator.GetScore((FCurMove + 1) % 2);
					
					H=FHScore[I1];
					FHScore[I1]=FHScore[FCurMove];
					FHScore[FCurMove]=H;             
                    FCurMove++;
                    break;
				}

			}

		} else
			FCurMove--;
	}
	
	private void SetSearchRange(int N, int X, int Y) {
		// Grows the window of move N by three cells around (X, Y). A stone at (8,8) on the initial
		// window gives (5,5) to (11,11), which admits 6 to 10 on each axis.
		if (FLTPoint[N].X > X - 3)
			FLTPoint[N + 1].X = X - 3;
		else
			FLTPoint[N + 1].X = FLTPoint[N].X;
		if (FLTPoint[N].Y > Y - 3)
			FLTPoint[N + 1].Y = Y - 3;
		else
			FLTPoint[N + 1].Y = FLTPoint[N].Y;
		if (FRBPoint[N].X < X + 3)
			FRBPoint[N + 1].X = X + 3;
		else
			FRBPoint[N + 1].X = FRBPoint[N].X;
		if (FRBPoint[N].Y < Y + 3)
			FRBPoint[N + 1].Y = Y + 3;
		else
			FRBPoint[N + 1].Y = FRBPoint[N].Y;

	}

	private int AlphaBeta(int CurMove, int MaxDepth, int Depth, int Alpha,
			int Beta) {
		int I1;
		int TempHScore;
		TPoint TempMove=new TPoint();
		int Score;
		if (IsGameOver() || (Depth < 1))
			Alpha = FEvaluator.GetScore(CurMove % 2);
		else {
			for (I1 = CurMove; I1 < MaxStep; I1++) {
				if ((FLTPoint[CurMove].X < Fmove[I1].X)
						&& (FLTPoint[CurMove].Y < Fmove[I1].Y)
						&& (FRBPoint[CurMove].X > Fmove[I1].X)
						&& (FRBPoint[CurMove].Y > Fmove[I1].Y)) {
					// Swaps the candidate into slot CurMove so deeper levels treat it as played.
					// It is swapped back before the bookkeeping, so Fmove[I1] is the tried move
					// again.
					TempMove = Fmove[CurMove];
					Fmove[CurMove] = Fmove[I1];
					Fmove[I1] = TempMove;

					TempHScore = FHScore[CurMove];
					FHScore[CurMove] = FHScore[I1];
					FHScore[I1] = TempHScore;

					FEvaluator.SetBoard(Fmove[CurMove].X, Fmove[CurMove].Y,
							CurMove % 2);
					SetSearchRange(CurMove, Fmove[CurMove].X, Fmove[CurMove].Y);
					Score = -AlphaBeta(CurMove + 1, MaxDepth, Depth - 1, -Beta,
							-Alpha);

					FEvaluator.SetBoard(Fmove[CurMove].X, Fmove[CurMove].Y,
							psNone);

					TempMove = Fmove[CurMove];
					Fmove[CurMove] = Fmove[I1];
					Fmove[I1] = TempMove;

					TempHScore = FHScore[CurMove];
					FHScore[CurMove] = FHScore[I1];
					FHScore[I1] = TempHScore;

					if (Score > Alpha) {
						Alpha = Score;
						if (Depth == MaxDepth)
							FBestMove = Fmove[I1];
						// Only at the root does the tried move become FBestMove. At every depth
						// its history grows by 2^Depth, which favours moves that helped near the
						// root.
						FHScore[I1] = FHScore[I1] + (1 << Depth);
					}
					if (Alpha >= Beta) {
						break;
					}

				}
			}

		}
		return Alpha;
	}

}
