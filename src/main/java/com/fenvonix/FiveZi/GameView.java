/*
 * Runs a two-colour stone-placing game on a square board of nBoardSize points, played between the
 * touch player and a FiveSearch engine and drawn into this view. The first size change loads the
 * bitmaps and sounds, then calls NewGame to lay out the grid. After that, onTouchEvent moves a
 * blinking cursor and places the player's stone, then starts a worker thread whose run() asks the
 * engine for a reply or a hint. The board is held twice, in myQizi for drawing and in mySearch for
 * the engine, and every placement or undo updates both along with the m_lstPre history. A Handler
 * ticks every half second to blink the cursor, advance the clock of the side to move and redraw;
 * the pause and exit flags stop both the clock and the sounds.
 */
package com.fenvonix.FiveZi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * The worker thread writes the board, history, turn and message fields directly and then posts a
 * redraw. While g_bThreadRun is true, every tap is ignored until the worker finishes.
 */
public class GameView extends View implements Runnable 
{
	/**
	 * Sound effect and music volumes as 0..1 fractions of the percentage settings nVol and nMusic;
	 * for example, 80 gives 0.8.
	 */
	private float fVol,fVol2;
	/**
	 * Half-second tick that drives UpData; the constructor schedules its first message.
	 */
	private RefreshHandler myTimer = new RefreshHandler();	
	private SoundPool mySound;
	private MediaPlayer myPlayer;
	private int sndPress,sndClick;
	private Bitmap bitMain,bitBoard,bitBar;
	
	private Bitmap bitBlack,bitWhite;
	private Bitmap[] bitSpak=new Bitmap[2];
	private Bitmap bitBiao;
	private int nScreenW,nScreenH;
	/**
	 * Grid geometry in pixels: the outer line positions, the spacing between lines, and the number
	 * and edge offset of the marked dots.
	 */
	private int nKLeft,nKTop,nKRight,nKBottom,nKWidth,nKcnt,nKdis;
	/**
	 * Positions scaled from the 320x480 design: the button bar, the board area top and height, the
	 * two clock texts and the message text.
	 */
	private int nBary,nBoardy,nBoardH,nTimex,nTimey,nTimey2,nMsgx,nMsgy;
	
	private Rect rstTemp=new Rect();	
	/**
	 * Touch areas of the cursor buttons by index: 0 up, 1 down, 2 confirm, 3 left, 4 right.
	 */
	private Rect[] rstMove=new Rect[5];
	/**
	 * Touch areas of the top menu by index: 0 new game settings, 1 resign, 2 hint, 3 undo.
	 */
	private Rect[] rstMenu=new Rect[4];
		
	private boolean g_bThreadRun;
	/**
	 * The job run() performs (1 for an engine move, 2 for a hint) and the point the engine
	 * returned, as 0-based row and column.
	 */
	private int g_nTempCol,g_nTempRow,g_nCpuStatus,g_nThreadID;
		
	/**
	 * Id of the message shown instead of the button bar; ids above 10 are cleared by the next tap.
	 */
	private int nMsgID;
	/**
	 * Clock counters in half seconds, the cursor point, the blink frame index (0 or 1), and the
	 * stone bitmap size and its half used as a draw offset.
	 */
	private int mySec,yourSec,nGcol,nGrow,nSpakFlag,nQiWidth,nQiWidth2;		
	/**
	 * Point contents indexed [row][col]: 0 empty, 1 and 2 the two colours. The array fits boards
	 * of up to 19 points, and only the top-left nBoardSize square is used.
	 */
	private int [][]myQizi=new int[19][19];	
	/**
	 * bClick allows picking a point by tapping, and bMove means the cursor is shown. bLoad stays
	 * true until the first size change has loaded everything.
	 */
	private boolean bClick,bMove,bGameOver,bMsg,bLoad,bMenu;	
	
	private Dialog myNewSetDlg;	
	
	private Paint txtPaint=new Paint();	
	private Paint myPaint=new Paint();
	private String strMsg="",strMySec="",strYourSec="";
	
	/**
	 * A 0-based board point.
	 */
	class Coor
	{
		int nCol,nRow;
	}
	/**
	 * Every stone placed, from both sides, in play order. The last entry gets the marker, and undo
	 * pops entries from the end.
	 */
	private ArrayList<Coor> m_lstPre =new ArrayList<Coor>(300);
	
	private FiveSearch mySearch=new FiveSearch();	
	public FiveZiGame myAct = null;		
	public int nBoardSize;
	public int nHandcap;
	/**
	 * The player's colour (1 or 2) and the engine's skill setting passed to GetBestMove.
	 */
	public int nMyColor,nSkill;
	/**
	 * Colour to move next; colour 2 moves first in each game.
	 */
	private int nCurColor;
	/**
	 * bMusic, bVol, nMusic and nVol are read once by LoadMusic, so they must be set before the
	 * first size change.
	 */
	public boolean bMusic,bVol,bGamePause,bExitShow;
	public int nMusic,nVol;
	private AlertDialog ExitDlg;
	
	/**
	 * Sets the defaults and the layout rectangles in 320x480 design units. LoadPic later rescales
	 * these rectangles in place, which is why it may run only once.
	 */
	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		bLoad=true;
		nBoardSize=9;
		nHandcap=0;
		nSkill=8;
		nCurColor=2;
		bExitShow=false;
		rstMenu[0]=new Rect(0,0,56,72);
		rstMenu[1]=new Rect(56,0,112,72);
		rstMenu[2]=new Rect(112,0,168,72);
		rstMenu[3]=new Rect(168,0,224,72);
		rstMove[0]=new Rect(4,414,60,470);
		rstMove[1]=new Rect(68,414,124,470);
		rstMove[2]=new Rect(132,414,188,470);
		rstMove[3]=new Rect(196,414,252,470);
		rstMove[4]=new Rect(260,414,316,470);
		
	    // The exit confirmation is built once and reused by ExitShow. Cancelling it resumes the
	    // music unless the game is also paused.
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage("你真的要退出吗?").setCancelable(false);
	    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) 
			{
				myExit();
			}});
	    builder.setNegativeButton("取消",new  DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
				bExitShow=false;
				if(!bGamePause&&myPlayer!=null)
				{
					myPlayer.start();
				}
			}
		});
	    ExitDlg = builder.create();		
		// Starts the half-second tick; from then on UpData reschedules itself.
		myTimer.sleep(500,0);
	}
	
	/**
	 * Needs LoadPic to have run first, because it reads nBoardH, nScreenW and bitMain. It clears
	 * both board copies and the history, lays out the grid for the current size, rebuilds the
	 * stone bitmaps and draws the grid onto a copy of the background.
	 */
	private void NewGame()
	{
		int i,j;
		for(i=0;i<19;i++)
		{
			for(j=0;j<19;j++)
			{
				myQizi[i][j]=0;
			}
		}	
			
		bGameOver=false;
		mySearch.Init(nBoardSize);
		m_lstPre.clear();		
				
		// Spacing comes from the smaller of the board area height and the screen width. On 320x480
		// with 9 points: nKWidth=320/9=35, nKLeft=(320-280)/2-1=19, nKRight=299, nKTop=80+19=99,
		// nKBottom=379.
		int nTemp=(nBoardH>nScreenW?nScreenW:nBoardH);
		nKWidth=nTemp/nBoardSize;
		nKLeft=(nScreenW-nKWidth*(nBoardSize-1))/2-1;
		nKRight=nKLeft+nKWidth*(nBoardSize-1);
		nTemp=(nBoardH-nKWidth*(nBoardSize-1))/2-1;
		nKTop=nBoardy+nTemp;		
		nKBottom=nKTop+nKWidth*(nBoardSize-1);
		
		// Picks which dots are drawn. Sizes 7 to 12 and the even sizes 14 to 18 get the four
		// corner dots, 13 adds the centre, and 15, 17 and 19 or more also get the four side
		// midpoints.
		if(nBoardSize<7)
		{
			nKcnt=0;
		}
		else if(nBoardSize<13)
		{
			nKcnt=4;
		}
		else if(nBoardSize<14)
		{
			nKcnt=5;
		}
		else if(nBoardSize<15)
		{
			nKcnt=4;
		}
		else if(nBoardSize<16)
		{
			nKcnt=9;
		}
		else if(nBoardSize<17)
		{
			nKcnt=4;
			
		}
		else if(nBoardSize<18)
		{
			nKcnt=9;
		}
		else if(nBoardSize<19)
		{
			nKcnt=4;
		}
		else
		{
			nKcnt=9;
		}
		
		nKdis=0;
		if(nBoardSize<7)
		{
			nKdis=0;
		}
		else if(nBoardSize<10)
		{
			nKdis=2;
		}
		else
		{
			nKdis=3;
		}		
				
		bMove=false;
		bMenu=true;		
			
		// Recycles the bitmaps sized for the previous game before making new ones.
		if(bitBlack!=null)
		{
			bitBlack.recycle();
		}
		
		Resources r=this.getContext().getResources();		
		// Stones are slightly narrower than a cell, with a gap of at least 1 pixel. For nKWidth=35
		// the gap is 35*5/48=3, so nQiWidth=32 and the draw offset nQiWidth2=15.
		nTemp=nKWidth*5/48;
		if(nTemp<1)
		{
			nTemp=1;
		}
		nQiWidth=nKWidth-nTemp;
		nQiWidth2=nQiWidth/2;
		nQiWidth2-=1;		
		bitBlack=Bitmap.createBitmap(nQiWidth, nQiWidth, Bitmap.Config.ARGB_8888);
		Canvas blackCanvas=new Canvas(bitBlack);
		Drawable drawable = r.getDrawable(R.drawable.black);
		drawable.setBounds(0, 0, nQiWidth, nQiWidth);
		drawable.draw(blackCanvas);
		if(bitWhite!=null)
		{
			bitWhite.recycle();
		}
		bitWhite=Bitmap.createBitmap(nQiWidth, nQiWidth, Bitmap.Config.ARGB_8888);
		Canvas whiteCanvas=new Canvas(bitWhite);
		drawable = r.getDrawable(R.drawable.white);
		drawable.setBounds(0, 0, nQiWidth, nQiWidth);
		drawable.draw(whiteCanvas);
		
		if(bitSpak[0]!=null)
		{
			bitSpak[0].recycle();
		}
		bitSpak[0]=Bitmap.createBitmap(nQiWidth, nQiWidth, Bitmap.Config.ARGB_8888);
		Canvas spak0Canvas=new Canvas(bitSpak[0]);
		drawable= r.getDrawable(R.drawable.spak0);
		drawable.setBounds(0, 0, nQiWidth, nQiWidth);
		drawable.draw(spak0Canvas);
		
		if(bitSpak[1]!=null)
		{
			bitSpak[1].recycle();
		}
		bitSpak[1]=Bitmap.createBitmap(nQiWidth,nQiWidth, Bitmap.Config.ARGB_8888);
		Canvas spak1Canvas=new Canvas(bitSpak[1]);
		drawable= r.getDrawable(R.drawable.spak1);
		drawable.setBounds(0, 0, nQiWidth, nQiWidth);
		drawable.draw(spak1Canvas);
		
		if(bitBiao!=null)
		{
			bitBiao.recycle();
		}
		bitBiao=Bitmap.createBitmap(nQiWidth,nQiWidth, Bitmap.Config.ARGB_8888);
		Canvas biaoCanvas=new Canvas(bitBiao);
		drawable= r.getDrawable(R.drawable.biao);
		drawable.setBounds(0, 0, nQiWidth, nQiWidth);
		drawable.draw(biaoCanvas);
		
		// Copies the background so the grid is drawn once per game and onDraw only has to blit it.
		bitBoard=Bitmap.createBitmap(bitMain);
		Canvas cv1=new Canvas(bitBoard);
		// Black and non-antialiased for the grid lines. The paint is set back to white and
		// antialiased below, because onDraw uses the same paint for the clock text.
		myPaint.setARGB(255, 0, 0, 0);
		myPaint.setAntiAlias(false);		
		
		int nTemp1=nKLeft;
		for(i=0;i<nBoardSize;i++)
		{			
			cv1.drawLine(nTemp1,nKTop,nTemp1,nKBottom,myPaint);
			nTemp1+=nKWidth;
		}
		nTemp1=nKTop;
		for(i=0;i<nBoardSize;i++)
		{			
			cv1.drawLine(nKLeft,nTemp1,nKRight,nTemp1,myPaint);
			nTemp1+=nKWidth;
		}		
		
		// Draws each outer line a second time one pixel inward, so the border is twice as thick as
		// the inner lines.
		cv1.drawLine(nKLeft,nKTop+1,nKRight,nKTop+1,myPaint);
		cv1.drawLine(nKLeft,nKBottom-1,nKRight,nKBottom-1,myPaint);
		cv1.drawLine(nKLeft+1,nKTop,nKLeft+1,nKBottom,myPaint);
		cv1.drawLine(nKRight-1,nKTop,nKRight-1,nKBottom,myPaint);
		
		if(nKcnt>3)
		{
			myDrawDot(nKdis,nKdis,cv1);
			myDrawDot(nBoardSize-1-nKdis,nKdis,cv1);
			myDrawDot(nKdis,nBoardSize-1-nKdis,cv1);
			myDrawDot(nBoardSize-1-nKdis,nBoardSize-1-nKdis,cv1);
		}
		if(nKcnt>4)
		{
			nTemp1=(nBoardSize-1-nKdis-nKdis)/2+nKdis;
			myDrawDot(nTemp1,nTemp1,cv1);
		}
		if(nKcnt>8)
		{
			nTemp1=(nBoardSize-1-nKdis-nKdis)/2+nKdis;
			myDrawDot(nKdis,nTemp1,cv1);
			myDrawDot(nBoardSize-1-nKdis,nTemp1,cv1);
			myDrawDot(nTemp1,nKdis,cv1);
			myDrawDot(nTemp1,nBoardSize-1-nKdis,cv1);
		}
		myPaint.setARGB(255, 255, 255, 255);
		myPaint.setAntiAlias(true);
		
		// Resets both clocks and their strings before the next tick.
		mySec=0;
		yourSec=0;		
		ProcSec();
				
		g_nCpuStatus=1;
		g_nThreadID=1;
		g_bThreadRun=false;
		nCurColor=2;
		// When the player has colour 1, colour 2 moves first and its stone is placed here without
		// a search; on 9 points that is row 4, column 4.
		if(nMyColor==1)
		{			
			// the computer opens in the centre of the board
			g_nTempCol=(nBoardSize-1)/2;
			g_nTempRow=g_nTempCol;						
			Coor cTemp=new Coor();
			cTemp.nCol=g_nTempCol;
			cTemp.nRow=g_nTempRow;
			m_lstPre.add(cTemp);
			
	        // nCurColor was just set to 2, so this stone goes to the engine as value 0, at 1-based
	        // row and column.
	        if(nCurColor==2)
	        {
	        	mySearch.SetBoard(g_nTempRow+1,g_nTempCol+1,0);
	        }
	        else if(nCurColor==1)
	        {
	        	mySearch.SetBoard(g_nTempRow+1,g_nTempCol+1,1);
	        }
	        myQizi[g_nTempRow][g_nTempCol]=nCurColor;		
			nCurColor=1;
		}
		// Enables tap selection and shows the prompt asking the player to move.
		bClick=true;
		nMsgID=1;
		bMsg=true;
		postInvalidate();
	}
	
	/**
	 * Converts the 320x480 design coordinates to pixels by multiplying by the real size and
	 * dividing by 320 or 480. On 480x800, for example, nTimex=480*232/320=348 and
	 * nBary=800*404/480=673. A second call would scale rstMenu and rstMove twice.
	 */
	void LoadPic()
	{			
		Resources r=this.getContext().getResources();
		
		myPaint.setTextSize(nScreenH*16/480);
		nTimex=nScreenW*232/320;			
		nTimey=nScreenH*30/480;
		nTimey2=nScreenH*58/480;
		nBary=nScreenH*404/480;
		txtPaint.setTextSize(nScreenH*20/480);
		txtPaint.setAntiAlias(true);
		txtPaint.setARGB(255, 255, 255, 255);
		nMsgx=nScreenW*80/320;
		nMsgy=nScreenH*450/480;
		
		int i;		
		for(i=0;i<4;i++)
		{
			rstMenu[i].left=rstMenu[i].left*nScreenW/320;
			rstMenu[i].right=rstMenu[i].right*nScreenW/320;
			rstMenu[i].top=rstMenu[i].top*nScreenH/480;
			rstMenu[i].bottom=rstMenu[i].bottom*nScreenH/480;
		}
			
		for(i=0;i<5;i++)
		{
			rstMove[i].left=rstMove[i].left*nScreenW/320;
			rstMove[i].right=rstMove[i].right*nScreenW/320;
			rstMove[i].top=rstMove[i].top*nScreenH/480;
			rstMove[i].bottom=rstMove[i].bottom*nScreenH/480;
		}
			
		// Background at full view size; NewGame copies it before drawing the grid.
		bitMain=Bitmap.createBitmap(nScreenW, nScreenH,Bitmap.Config.RGB_565);
		Canvas cv=new Canvas(bitMain);
		Drawable drawable= r.getDrawable(R.drawable.m2);
        drawable.setBounds(0, 0, nScreenW, nScreenH);
        drawable.draw(cv);
        nBoardy=nScreenH*80/480;
        nBoardH=nScreenH*320/480;
        
        int nH=nScreenH*75/480;
        bitBar=Bitmap.createBitmap(nScreenW,nH,Bitmap.Config.RGB_565);
        Canvas cv1=new Canvas(bitBar);
        drawable= r.getDrawable(R.drawable.bar);
        drawable.setBounds(0, 0, nScreenW,nH);
        drawable.draw(cv1);        
	}
	
	/**
	 * Only the first size change loads resources and starts a game, in the order LoadPic,
	 * LoadMusic, NewGame. Later size changes keep the old layout.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(bLoad)
		{
			nScreenW=w;
			nScreenH=h;		
			LoadPic();
			LoadMusic();
			NewGame();
			bLoad=false;
		}
	}
	
	/**
	 * Runs on each tick. While paused or while the exit dialog is up it only rechecks every 250
	 * ms, so neither clock advances and the cursor stops blinking. Otherwise it flips the blink
	 * frame, adds half a second to the side to move until the game ends, redraws and schedules the
	 * next tick 500 ms later.
	 */
	private void UpData(int nFlag)
	{	
		if(bGamePause||bExitShow)
		{
			myTimer.sleep(250,0);
			return;
		}
		if(bMove)
		{
			nSpakFlag++;
			if(nSpakFlag>1)
			{
				nSpakFlag=0;
			}
		}
		if(!bGameOver)
		{
			if(nCurColor==nMyColor)
			{
				mySec++;
			}
			else
			{
				yourSec++;
			}
			ProcSec();			
		}
		postInvalidate();		
		myTimer.sleep(500,0);
	}
	
	/**
	 * Closes the owning activity, so myAct must be set before the exit dialog can be confirmed.
	 */
	private void myExit()
	{
		myAct.finish();
	}
	
	/**
	 * Removes the pending tick so no further UpData is scheduled, then releases the sound pool and
	 * the music player.
	 */
	public void myDes()
	{
		myTimer.removeMessages(0);
		if(mySound!=null)
		{
			mySound.release();
		}
		if(myPlayer!=null)
		{
			if(myPlayer.isPlaying())
			{
				myPlayer.stop();
			}
			myPlayer.release();
			myPlayer=null;
		}		
	}
	
	/**
	 * UpData, PlaySnd and onDraw read this flag. The next tap clears it and restarts the music
	 * unless the exit dialog is showing.
	 */
	public void GamePause()
	{
		bGamePause=true;
		if(myPlayer!=null)
		{
			if(myPlayer.isPlaying())
			{
				myPlayer.pause();
			}			
		}	
	}
	
	/**
	 * Pauses the music and the clock while the exit dialog is up; the dialog's cancel button
	 * clears the flag again.
	 */
	public void ExitShow()
	{		
		bExitShow=true;
		if(myPlayer!=null)
		{
			if(myPlayer.isPlaying())
			{
				myPlayer.pause();
			}			
		}
		ExitDlg.show();
	}
	
	// the timer ticks every half second, so the counters hold half seconds
	private void ProcSec()
	{
		// Shifting right turns half seconds into whole seconds. mySec=250 gives 125 s, shown as
		// 2:5 because the fields are not zero-padded.
		int nCnt=mySec>>1;
		int nSec=nCnt%60;
		int nMin=nCnt/60;
		strMySec=String.valueOf(nMin)+":"+String.valueOf(nSec);
		nCnt=yourSec>>1;
		nSec=nCnt%60;
		nMin=nCnt/60;
		strYourSec=String.valueOf(nMin)+":"+String.valueOf(nSec);
	}
	
	// -1 off the board, 1 empty point, 0 occupied
	private int checkxy(int xx, int yy)
	{
		// The first argument is the column and the second the row, while the array is indexed row
		// first.
		if(xx<0||xx>nBoardSize-1||yy<0||yy>nBoardSize-1)
			return -1;
		if(myQizi[yy][xx]==0)
			return 1;
		return 0;
	}	
	
	// searches rings of growing distance around the point for the nearest empty one
	private boolean FindSpace(int col, int row)
	{		
		// Leaves the chosen point in nGcol and nGrow; a tap on an empty point selects that point
		// directly.
		if(myQizi[row][col]==0)
		{
			nGcol=col;
			nGrow=row;
			return true;
		}
		
		int nDis,nCnt;		
		// nCnt becomes the largest distance to any edge plus one, so the rings reach the far
		// corner. From (0,0) on 9 points it is 9, which scans rings 1 to 8.
		nCnt=(col>nBoardSize-col-1?col:nBoardSize-col-1);
		if(nCnt<row)
		{
			nCnt=row;
		}
		nCnt=(nCnt<nBoardSize-row-1?nBoardSize-row-1:nCnt);
		nCnt++;
		
		int xx,yy;
		// Each ring is scanned as the top row, then the bottom row, then the left and right
		// columns without their corners. Among points at equal ring distance, the top row wins
		// first. checkxy skips points off the board, and false means no empty point is left.
		for(nDis=1;nDis<nCnt;nDis++)
		{
			yy=row-nDis;
			for(xx=col-nDis;xx<col+nDis+1;xx++)
			{
				if(checkxy(xx,yy)==1)
				{
					nGcol=xx;
					nGrow=yy;
					return true;
				}
			}
			yy=row+nDis;
			for(xx=col-nDis;xx<col+nDis+1;xx++)
			{
				if(checkxy(xx,yy)==1)
				{
					nGcol=xx;
					nGrow=yy;
					return true;
				}
			}
			xx=col-nDis;
			for(yy=row-nDis+1;yy<row+nDis;yy++)
			{
				if(checkxy(xx,yy)==1)
				{
					nGcol=xx;
					nGrow=yy;
					return true;
				}
			}
			xx=col+nDis;
			for(yy=row-nDis+1;yy<row+nDis;yy++)
			{
				if(checkxy(xx,yy)==1)
				{
					nGcol=xx;
					nGrow=yy;
					return true;
				}
			}
		}			
		return false;
	}
	
	/**
	 * When the engine's FCurMove is 0, the cursor goes to the centre: (9+1)/2-1=4 on 9 points and
	 * 3 on 8. Otherwise a worker thread with job 2 asks the engine for a point and puts the cursor
	 * there without playing it.
	 */
	private void HelpMove()
	{		
		if(mySearch.FCurMove==0)
		{
			nGcol=(nBoardSize+1)/2-1;
			nGrow=nGcol;			            
            nSpakFlag=1;
            bMove=true;
            bMsg=false;
            nMsgID=0;					
		}
		else
		{
			nMsgID=2;
			bMsg=true;
			// Set before the thread starts, so taps that arrive meanwhile are ignored.
			g_bThreadRun=true;
			postInvalidate();
			g_nThreadID=2;
			Thread thTemp=new Thread(this);
			thTemp.start();
		}
	}		
	
	// takes back the last two moves (computer's and player's)
	private void UndoQi()
	{
		
		if(bGameOver)
		{
			return;
		}
		int i=m_lstPre.size();
		// Each removed point is cleared in both board copies, with value 2 marking it empty for
		// the engine. The turn colour is left alone because two stones come off. With fewer than
		// two stones, such as only the engine's opening stone, nothing happens. The change appears
		// on the next tick's redraw.
		if(i>=2)
		{
			Coor co=m_lstPre.get(i-1);
			myQizi[co.nRow][co.nCol]=0;
			mySearch.SetBoard(co.nRow+1, co.nCol+1, 2);
			m_lstPre.remove(i-1);
			
			i=m_lstPre.size();
			if(i==0)
			{
				postInvalidate();
				return;
			}
			
			Coor co1=m_lstPre.get(i-1);
			myQizi[co1.nRow][co1.nCol]=0;
			mySearch.SetBoard(co1.nRow+1, co1.nCol+1, 2);				
			m_lstPre.remove(i-1);
			
		}				
	}

	/**
	 * Only finger lifts are handled, checked in a fixed order. A tap that ends a pause does
	 * nothing else. Taps are ignored while a worker runs, and a message with id above 10 takes one
	 * tap to dismiss. After that come the menu, then board selection, then the cursor buttons.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{				
        switch (event.getAction()) 
        {        		
        	case MotionEvent.ACTION_UP: 
        	{
        		if(bGamePause)
        		{
        			bGamePause=false;
        			if(!bExitShow&&myPlayer!=null)
        			{
        				myPlayer.start();	
        			}        			
        			postInvalidate();
        			break;
        		}
        		if(g_bThreadRun)
            	{
            		break;
            	}
        		if(nMsgID>10)
        		{
        			PlaySnd(0);
            		bMsg=false;
            		nMsgID=0;
            		postInvalidate();
            		break;
        		}
        		if(!bMove&&!bMenu)
        		{
        			break;
        		}
            	int xx=(int) event.getX();
            	int yy=(int) event.getY();
            	
            	// The menu responds while bMenu is set and always after the game ends; once the
            	// game is over, taps outside the menu do nothing.
            	if(bMenu||bGameOver)
            	{
            		if(rstMenu[0].contains(xx, yy))
            		{
            			PlaySnd(0);
            			ShowNewSet();
                		break;
            		}
            		
            		if(rstMenu[1].contains(xx, yy))
            		{
            			PlaySnd(0);
            			// Resigning ends the game with the other colour as winner: a player with
            			// colour 2 gives FWinner 1, otherwise FWinner is 0.
            			if(!bGameOver)
                		{
                			bGameOver=true;
                			if(nMyColor==2)
                			{
                				mySearch.FWinner=1;	
                			}
                			else
                			{
                				mySearch.FWinner=0;
                			}
                		}
            			break;
            		}
            		
            		if(rstMenu[2].contains(xx, yy))
            		{
            			PlaySnd(0);
            			if(!bGameOver)
                		{
                			HelpMove();
                		}
            			break;
            		}
            		
            		if(rstMenu[3].contains(xx, yy))
            		{
            			PlaySnd(0);
            			if(!bGameOver)
                		{
                			UndoQi();
                		}
            			break;
            		}
            	}            	
            	
            	if(bGameOver)
            	{
            		break;
            	}
            	
            	int i,j;
            	// Hit boxes are cells nKWidth wide centred on each line crossing, with i the row
            	// and j the column. A hit on an occupied point moves the cursor to the nearest
            	// empty one. The tap is consumed even when no empty point exists.
            	if(bClick)
            	{
            		rstTemp.top=nKTop-nKWidth/2;
	            	for(i=0;i<nBoardSize;i++)
	            	{            		
	            		rstTemp.bottom=rstTemp.top+nKWidth;
	            		rstTemp.left=nKLeft-nKWidth/2;
	            		for(j=0;j<nBoardSize;j++)
	            		{
	            			rstTemp.right=rstTemp.left+nKWidth;
	            			if(rstTemp.contains(xx, yy))
	            			{
	            				PlaySnd(1);	
	        	            	if(FindSpace(j,i))
	        	            	{
	        	            		bMsg=false;
	        	            		nMsgID=0;
	        	            		nSpakFlag=1;
	                                bMove=true;	        	            		
	        	            		postInvalidate();
	        	            	}
	            				return true;
	            			}
	            			rstTemp.left+=nKWidth;
	            		}
		            		
	            		rstTemp.top+=nKWidth;            		
	            	}
            	}
            	
            	// rstMove[2] confirms the cursor point. The other four buttons step the cursor up,
            	// down, left or right to the next empty point on its line, and leave it where it
            	// is when there is none.
            	if(bMove)
            	{
            		if(rstMove[2].contains(xx, yy))
            		{
            			PlaySnd(0);	
            			// On success the turn passes and board taps stay blocked until run() sets
            			// bClick again. The stone is added to the history before the engine is
            			// asked whether the game has ended.
            			if(DownQi(nGcol, nGrow))
    					{						
    						if(nCurColor==1)
    						{
    							nCurColor=2;
    						}
    						else
    						{
    							nCurColor=1;
    						}				
    						bMove=false;
    						bClick=false;
    						
    						Coor cTemp=new Coor();
    						cTemp.nCol=nGcol;
    						cTemp.nRow=nGrow;
    						m_lstPre.add(cTemp);
    						
    						bGameOver=mySearch.IsGameOver();
    						if(!bGameOver)
    						{
    							nMsgID=2;
        						bMsg=true;
        						g_bThreadRun=true;	        						
        						postInvalidate();
        						g_nThreadID=1;
        						Thread thTemp=new Thread(this);
        						thTemp.start();
    						}	        						
    					}
    					else
    					{		        
    						// An occupied point shows a message that the next tap dismisses.
    						nMsgID=20;
    						bMsg=true;
    						postInvalidate();
    					}
            		}
            		else if(rstMove[0].contains(xx, yy))
            		{
            			PlaySnd(0);	
            			for(i=nGrow-1;i>-1;i--)
            			{
            				if(checkxy(nGcol, i)==1)
            				{
            					nGrow=i;
            					postInvalidate();
            					return true;
            				}
            			}
            		}
            		else if(rstMove[1].contains(xx, yy))
            		{
            			PlaySnd(0);	
            			for(i=nGrow+1;i<nBoardSize;i++)
            			{
            				if(checkxy(nGcol, i)==1)
            				{
            					nGrow=i;
            					postInvalidate();
            					return true;
            				}
            			}
            		}
            		else if(rstMove[3].contains(xx, yy))
            		{
            			PlaySnd(0);
            			for(i=nGcol-1;i>-1;i--)
            			{
            				if(checkxy(i, nGrow)==1)
            				{
            					nGcol=i;
            					postInvalidate();
            					return true;
            				}
            			}
            		}
            		else if(rstMove[4].contains(xx, yy))
            		{
            			PlaySnd(0);
            			for(i=nGcol+1;i<nBoardSize;i++)
            			{
            				if(checkxy(i, nGrow)==1)
            				{
            					nGcol=i;
            					postInvalidate();
            					return true;
            				}
            			}
            		}
            	}        		        	            	
				break;
        	}
        }
		return true;
	}
	
	/**
	 * Puts the current colour on an empty point in both board copies, mapping colour 2 to engine
	 * value 0 and colour 1 to 1, at 1-based coordinates. It returns false without changing
	 * anything if the point is taken. The caller flips nCurColor.
	 */
	private boolean DownQi(int col,int row)
	{
		if(myQizi[row][col]!=0)
		{
			return false;
		}
		myQizi[row][col]=nCurColor;
        if(nCurColor==2)
        {
        	mySearch.SetBoard(row+1,col+1,0);
        }
        else if(nCurColor==1)
        {
        	mySearch.SetBoard(row+1,col+1,1);
        }
        return true;
	}
	
	public void onDraw(Canvas canvas) 
	{	    
		super.onDraw(canvas);	
		// Nothing is drawn until the first size change has loaded the bitmaps.
		if(bLoad)
		{
			return;
		}
		
		canvas.drawBitmap(bitBoard, 0, 0, null);
		
		if(bGameOver)
    	{
    		// FWinner 0 and 1 select the two win messages, and any other value selects the third
    		// message. The result stays on screen until a new game starts.
    		if(mySearch.FWinner==0)
    		{
    			strMsg="黑棋获胜!";    			
    		}
    		else if(mySearch.FWinner==1)
    		{
    			strMsg="白棋获胜!";
    		}
    		else
    		{
    			strMsg="本轮平局!";
    		}
    		canvas.drawText(strMsg, nMsgx, nMsgy, txtPaint);
    	}
    	else if(bMsg)
    	{    		
    		if(nMsgID==1)
    		{
    			strMsg="请您在棋盘落子!";
    		}
    		else if(nMsgID==2)
    		{
    			strMsg="请稍候，正在思考着手...";
    		}
    		else if(nMsgID==11||nMsgID==12)
    		{
    			// keeps the previous message
    		}
    		else if(nMsgID==13)
    		{    			
    			strMsg="对方弃权一手,请您走棋!";
    		}
    		else if(nMsgID==20)
    		{    			
    			strMsg="对不起,这里不能落子!";
    		}
    		else if(nMsgID==22)
    		{
    			strMsg="建议弃权一手!";
    		}
    		else if(nMsgID==30)
    		{
    			strMsg="请稍候,正在数子...";
    		}    		
    		canvas.drawText(strMsg, nMsgx, nMsgy, txtPaint);
    	}    	
    	else
    	{
    		// With no message, the button bar is drawn in the message area.
    		canvas.drawBitmap(bitBar, 0, nBary, null);
    	}    		
    	
		canvas.drawText("玩家 "+strMySec,nTimex,nTimey,myPaint);
        canvas.drawText("对手 "+strYourSec,nTimex,nTimey2,myPaint);
            
        int row,col;
    	// Colour 1 is drawn with the white bitmap and colour 2 with the black one.
    	for(row=0;row<nBoardSize;row++)
    	{
    		for(col=0;col<nBoardSize;col++)
    		{
    			if(myQizi[row][col]==1)
    			{
    				myDrawQi(col, row, true, canvas);
    			}
    			else if(myQizi[row][col]==2)
    			{
    				myDrawQi(col, row, false, canvas);
    			}
    		}
    	}
    	
    	// Marks the most recent stone in the history.
    	if(!m_lstPre.isEmpty())
    	{
    		Coor ct=m_lstPre.get(m_lstPre.size()-1);
    		int xx=nKLeft+nKWidth*ct.nCol-nQiWidth2;
    		int yy=nKTop+nKWidth*ct.nRow-nQiWidth2;
    		canvas.drawBitmap(bitBiao, xx, yy, null);
    	}
    	
    	// The cursor shows a stone of the colour to move plus the blink frame that UpData toggles.
    	if(bMove)
    	{
    		if(nCurColor==1)
        	{
    			myDrawQi(nGcol, nGrow, true, canvas);
			}
    		else
    		{
    			myDrawQi(nGcol, nGrow, false, canvas);
    		}
    		int xx=nKLeft+nKWidth*nGcol-nQiWidth2;
    		int yy=nKTop+nKWidth*nGrow-nQiWidth2;
    		canvas.drawBitmap(bitSpak[nSpakFlag], xx, yy, null);
    	}  
    	// Dims everything while paused.
    	if(bGamePause)
		{
			canvas.drawARGB(192, 0, 0, 0);
		}
	}
	
	/**
	 * Draws a 5-pixel square around the crossing, reusing rstTemp.
	 */
	private void myDrawDot(int col,int row,Canvas c)
	{
		int nTemp1=nKLeft+nKWidth*col;
		int nTemp2=nKTop+nKWidth*row;
		rstTemp.left=nTemp1-2;
		rstTemp.right=nTemp1+3;
		rstTemp.top=nTemp2-2;
		rstTemp.bottom=nTemp2+3;       		
		c.drawRect(rstTemp, myPaint);
	}
	
	private void myDrawQi(int col,int row,boolean bWhite, Canvas c)
	{	
		// Subtracting nQiWidth2 from the crossing puts the stone bitmap roughly centred on it.
		int xx=nKLeft+nKWidth*col-nQiWidth2;
		int yy=nKTop+nKWidth*row-nQiWidth2;
		if(bWhite)
		{
			c.drawBitmap(bitWhite, xx, yy, null);
		}
		else
		{
			c.drawBitmap(bitBlack, xx, yy, null);
		}		
	}
	
	/**
	 * Flag 0 plays the button sound and 1 the stone sound. Nothing plays when sound is off, when
	 * paused, or while the exit dialog shows. mySound exists only if bVol was set when LoadMusic
	 * ran.
	 */
	private void PlaySnd(int nFlag)
	{
		if(!bVol)
		{
			return;
		}
		
		if(bGamePause||bExitShow)
		{
			return;
		}
		if(nFlag==0)
		{
			mySound.play(sndPress,fVol,fVol, 3, 0, 1.0f);
		}
		else if(nFlag==1)
		{
			mySound.play(sndClick,fVol,fVol, 3, 0, 1.0f);
		}
	}
	
	/**
	 * Reads the volume settings once. When enabled, the music starts looping at once;
	 * MediaPlayer.create returns null on failure, and the view then runs without music.
	 */
	private void LoadMusic()
	{		
		Context cont=this.getContext();
		fVol=nVol/100.0f;
		fVol2=nMusic/100.0f;
		
		myPlayer=null;		
		if(bMusic)
		{
			myPlayer=MediaPlayer.create(cont,R.raw.c9);		
			if(myPlayer!=null)
			{
				myPlayer.setLooping(true);
				myPlayer.setVolume(fVol2, fVol2);
				myPlayer.start();				
			}							
		}	
		
		if(bVol)
		{
			// Allows up to 6 streams at once on the music stream; both effects load at priority 3.
			mySound=new SoundPool(6,AudioManager.STREAM_MUSIC,0); 
			if(mySound!=null)
			{
				sndPress=mySound.load(cont,R.raw.menu, 3);
				sndClick=mySound.load(cont,R.raw.click,3);
			}				
		}	
	}	
	
	/**
	 * Builds a fresh settings dialog each time. The board spinner position is the size minus 6, so
	 * position 3 means 9 points, and the skill position is nSkill minus 2. OK stores the choices,
	 * calls SavePara on myAct and restarts through NewGame; cancel leaves the game as it was.
	 */
	private void ShowNewSet()
	{
		if(myNewSetDlg!=null)
		{
			myNewSetDlg=null;
		}		
		Context mContext=this.getContext();
		myNewSetDlg=new Dialog(mContext);
		myNewSetDlg.setContentView(R.layout.dlg);
		myNewSetDlg.setTitle("新局开始");
		RadioButton tmpRadio0=(RadioButton) myNewSetDlg.findViewById(R.id.dj0);
		RadioButton tmpRadio1=(RadioButton) myNewSetDlg.findViewById(R.id.dj1);
		if(this.nMyColor==1)
		{
			tmpRadio0.setChecked(true);
		}
		else
		{
			tmpRadio1.setChecked(true);
		}
		
		Spinner boardSpinner=(Spinner)myNewSetDlg.findViewById(R.id.spinner2);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getContext(),R.array.grd, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		boardSpinner.setAdapter(adapter);
		boardSpinner.setSelection(nBoardSize-6);
		
		Spinner skillSpinner=(Spinner)myNewSetDlg.findViewById(R.id.spinner3);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this.getContext(),R.array.zipic, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		skillSpinner.setAdapter(adapter1);
		skillSpinner.setSelection(nSkill-2);
		
		Button btnOK=(Button)myNewSetDlg.findViewById(R.id.btnok);
		btnOK.setOnClickListener(new OnClickListener(){

			public void onClick(View arg0) 
			{
				RadioButton tmpRadio0=(RadioButton) myNewSetDlg.findViewById(R.id.dj0);
				if(tmpRadio0.isChecked())
				{
					nMyColor=1;
				}
				else
				{
					nMyColor=2;
				}
				
				Spinner boardSpinner=(Spinner)myNewSetDlg.findViewById(R.id.spinner2);
				nBoardSize=boardSpinner.getSelectedItemPosition()+6;
				
				Spinner skillSpinner=(Spinner)myNewSetDlg.findViewById(R.id.spinner3);
				nSkill=skillSpinner.getSelectedItemPosition()+2;
				
				myAct.SavePara();
				myNewSetDlg.cancel();
				NewGame();
				postInvalidate();
			}});
		
		Button btnCancel=(Button)myNewSetDlg.findViewById(R.id.btncancel);
		btnCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) 
			{				
				myNewSetDlg.cancel();
			}});				
		
		myNewSetDlg.show();
	}
	
	private void GenMove()
	{
		// The engine returns a 0-based index of row times size plus column; on 9 points, 40 gives
		// row 4, column 4.
		int nTemp=mySearch.GetBestMove(nSkill);		
		g_nTempRow=nTemp/nBoardSize;
		g_nTempCol=nTemp%nBoardSize;
	}	
	
	// thread 1 plays the computer's move, thread 2 only shows a hint for the player
	public void run() 
	{
    	// Job 1 places the engine's reply in nCurColor, which the player's move has just flipped
    	// to the engine's side. It then hands the turn back and re-enables board taps.
    	if(g_nThreadID==1)
    	{    		
    		GenMove();
    		g_nCpuStatus=1;		
    		if(g_nCpuStatus==1)
    		{
    			Coor cTemp=new Coor();
				cTemp.nCol=g_nTempCol;
				cTemp.nRow=g_nTempRow;
				m_lstPre.add(cTemp);
				
		        if(nCurColor==2)
		        {
		        	mySearch.SetBoard(g_nTempRow+1,g_nTempCol+1,0);
		        }
		        else if(nCurColor==1)
		        {
		        	mySearch.SetBoard(g_nTempRow+1,g_nTempCol+1,1);
		        }
		        myQizi[g_nTempRow][g_nTempCol]=nCurColor;
		        PlaySnd(1);
    		}
    		if(g_nCpuStatus==0)
    		{
    			nMsgID=13;
        		bMsg=true;
    		}
    		else
    		{
    			bMsg=false;
        		nMsgID=0;
    		}    		
    		
			bGameOver=mySearch.IsGameOver();
			if(nCurColor==1)
			{
				nCurColor=2;
			}
			else
			{
				nCurColor=1;
			}
			bClick=true;
    	}
    	else if(g_nThreadID==2)
    	{
    		// Job 2 only moves the cursor to the engine's point for the player to confirm.
    		GenMove();
    		nGcol=g_nTempCol;
    		nGrow=g_nTempRow;
    		nSpakFlag=1;
            bMove=true;
            bMsg=false;
            nMsgID=0;
    	}    	
    	
    	// Cleared last, so taps stay blocked until every field above has been written.
    	g_bThreadRun=false;
    	
    	postInvalidate();	
    			
	}	
	
	/**
	 * Created in a field initializer, so it runs on the thread that builds the view, and UpData
	 * works there. sleep drops any pending tick before queuing a new one, which keeps at most one
	 * tick waiting.
	 */
	class RefreshHandler extends Handler
    {       
		@Override
        public void handleMessage(Message msg) 
        {        	
            UpData(msg.what);
        }
        
        public void sleep(int delayMillis,int nWhat) 
        {
        	this.removeMessages(0);
            sendMessageDelayed(obtainMessage(nWhat), delayMillis);
        }
    }; 
}
