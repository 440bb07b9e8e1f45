/*
 * Draws the start menu and turns taps on its three buttons into actions. On the first size change
 * it scales the button rectangles from a 320x480 design to the real view, renders the background
 * into a bitmap and loads the press sound. A tap highlights the chosen button, plays the press
 * sound if enabled and posts a delayed message. When the message arrives, UpData opens the game,
 * the settings dialog or help, then clears the highlight. The owning activity fills the sound
 * fields and saves them.
 */
package com.fenvonix.FiveZi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

public class MainView extends View{
	private Bitmap bitMain;//	主位图
	private float fVol;//	音量增益
	public boolean bVol;//	是否使用音效
	public boolean bMusic;//是否开启背景音乐
	public int nVol;//音效音量
	public int nMusic;//背景音乐音量
    private int sndPress;//按钮音效
	private SoundPool mySound;//音效播放组件
 
	private int nScreenW, nScreenH;//屏幕长宽
	private RefreshHandler myTimer=new RefreshHandler();//定时器
	private Rect rstStart=new Rect(60,218,261,261);//开始游戏
	private Rect rstSet=new Rect(60,290,261,333);//游戏设置
	private Rect rstHelp=new Rect(60,363,261,406);//游戏帮助
	private Paint myPaint=new Paint();//画刷
    private Dialog SetDlg;

	public FiveZi myAct=null;//主对话框指针
	/**
	 * -1 means no button is pending; 1 is start, 2 settings, 3 help.
	 */
	private int nSel=-1;//被选中的按钮
	/**
	 * Stays true until the first onSizeChanged has built the bitmap and sound pool; onDraw draws
	 * nothing until then.
	 */
	private boolean bLoad=true;//是否已加载位图

	
	public MainView(Context cont, AttributeSet aSet) {
		super(cont,aSet);
	}
	void LoadPic(){//加载并生成位图
		Resources r=this.getContext().getResources();
		myPaint.setAntiAlias(true);//设置无锯齿画笔
		// Multiplying before dividing keeps integer precision: on a 480x800 view, left 60 becomes
		// 60*480/320=90 and top 218 becomes 218*800/480=363.
		rstStart.left=rstStart.left*nScreenW/320;
		rstStart.right=rstStart.right*nScreenW/320;
		rstStart.top=rstStart.top*nScreenH/480;
		rstStart.bottom=rstStart.bottom*nScreenH/480;
		
		rstSet.left=rstSet.left*nScreenW/320;
		rstSet.right=rstSet.right*nScreenW/320;
		rstSet.top=rstSet.top*nScreenH/480;
		rstSet.bottom=rstSet.bottom*nScreenH/480;
		
		rstHelp.left=rstHelp.left*nScreenW/320;
		rstHelp.right=rstHelp.right*nScreenW/320;
		rstHelp.top=rstHelp.top*nScreenH/480;
		rstHelp.bottom=rstHelp.bottom*nScreenH/480;
		
	    // The background is drawn once at view size, so onDraw only copies the bitmap.
	    bitMain=Bitmap.createBitmap(nScreenW,nScreenH, Bitmap.Config.RGB_565);//创建位图
	    Canvas can0=new Canvas(bitMain);
	    Drawable dra=r.getDrawable(R.drawable.main);
	    dra.setBounds(0, 0,nScreenW,nScreenH);
	    dra.draw(can0);
	}

	  @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Only the first size change loads resources; later changes keep the first scaled rectangles
      // and bitmap.
      if(bLoad==true){
    	  nScreenW=w;
    	  nScreenH=h;
    	  LoadPic();//加载位图
          LoadMusic();
          bLoad=false;
      }
    }
	  @Override
	  public boolean onTouchEvent(MotionEvent event){//触摸事件，控制游戏进程
		    // Taps are ignored while a selection is pending, so a second tap cannot queue another
		    // action before UpData resets nSel.
		    if(event.getAction()==MotionEvent.ACTION_UP&&nSel==-1){
		    	int xx=(int)event.getX();
		    	int yy=(int)event.getY();
		    	if(rstStart.contains(xx, yy)){
		    		PlaySnd(0);
		    		nSel=1;
		    		postInvalidate();
		    		// The 250 ms delay lets the highlight show before the action starts.
		    		myTimer.sleep(250,1);
		    		
		    	}else if(rstSet.contains(xx, yy)){
		    		PlaySnd(0);
		    		nSel=2;
		    		postInvalidate();
		    		myTimer.sleep(250,2);
		    		
		    	}else if(rstHelp.contains(xx, yy)){
		    		PlaySnd(0);
		    		nSel=3;
		    		postInvalidate();
		    		myTimer.sleep(250,3);
		    	}
	    	}
	    	return true;
	  }
	  @Override
	  public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if(bLoad==false){
				canvas.drawBitmap(bitMain, 0, 0, null);
		    	if(nSel==1){
		    		// Alpha 128 lays a half-transparent blue over the button.
		    		myPaint.setARGB(128,0,0,255);
		    		canvas.drawRect(rstStart, myPaint);
		    	}else if(nSel==2){
		    		myPaint.setARGB(128,0,0,255);
		    		canvas.drawRect(rstSet, myPaint);
		    	}else if(nSel==3){
		    		myPaint.setARGB(128,0,0,255);
		    		canvas.drawRect(rstHelp, myPaint);
		    	}

			}
	  }
	  private void LoadMusic(){//加载音乐, 音效
		  Context cont=getContext();
		  // The gain is the stored 0-100 volume as a fraction, so nVol 20 gives 0.2.
		  fVol=(float)nVol/(float)100;//音量增益
		  mySound=new SoundPool(6,AudioManager.STREAM_MUSIC,0);//创建音乐管理器
	      if(mySound!=null){//加载音效
	    	  sndPress=mySound.load(cont,R.raw.menu,3);//加载 
	      }
	  }
	  private void PlaySnd(int nFlag){//播放音效, 领会:SoundPool播放之前必须进行load
		  if(bVol==true&&nFlag==0){
			  // Plays with the same gain on both channels, priority 3, no loop and normal rate.
			  mySound.play(sndPress, fVol, fVol, 3, 0, 1); 
		  }
	  }
	  /**
	   * Called from the activity's onDestroy; PlaySnd must not run after the pool is released.
	   */
	  public void myDes(){
		  if(mySound!=null){
			  mySound.release();
		  }
	  }
	  class RefreshHandler extends Handler{//定时器
		    @Override
		    public void handleMessage(Message msg) {//自定义事件处理过程
		    	// msg.what is passed on, but UpData picks its action from nSel.
		    	UpData(msg.what);
		    }
			public void sleep(int delayMillis,int nWhat) {
				removeMessages(0);
				sendMessageDelayed(obtainMessage(nWhat), delayMillis);
			}
	  };
	  private void ShowSetDlg(){
			  if(SetDlg!=null){
				  SetDlg=null;
			  }
		      Context mContext=getContext();
		      SetDlg=new Dialog(mContext);
			  SetDlg.setContentView(R.layout.myset);//添加内容
			  SetDlg.setTitle("游戏设置");
			  CheckBox chVol=(CheckBox)SetDlg.findViewById(R.id.chkVol);
			  chVol.setChecked(bVol);

			  CheckBox chMusic=(CheckBox)SetDlg.findViewById(R.id.chkMusic);
			  chMusic.setChecked(bMusic);
			  
			  SeekBar seVol=(SeekBar)SetDlg.findViewById(R.id.sekVol);
			  // Both bars span 0-100, matching the division by 100 that turns nVol into a gain.
			  seVol.setMax(100);
			  seVol.setProgress(nVol);
			  
			  SeekBar seMusic=(SeekBar)SetDlg.findViewById(R.id.sekMusic);
			  seMusic.setMax(100);
			  seMusic.setProgress(nMusic);

			  Button btnCancel=(Button)SetDlg.findViewById(R.id.btncancel);
			  btnCancel.setOnClickListener(new OnClickListener(){
				 public void onClick(View view)
				 {
					 // Cancel closes the dialog without copying any control value back.
					 SetDlg.cancel();
				 }
			  });
			  Button btnOK=(Button)SetDlg.findViewById(R.id.btnok);
			  btnOK.setOnClickListener(new OnClickListener(){
			  	 public void onClick(View view)
				 {
			  			CheckBox chVol=(CheckBox)SetDlg.findViewById(R.id.chkVol);
			  			bVol=chVol.isChecked();

		  				CheckBox chMusic=(CheckBox)SetDlg.findViewById(R.id.chkMusic);
		  				bMusic=chMusic.isChecked();
		  				
					  	SeekBar seVol=(SeekBar)SetDlg.findViewById(R.id.sekVol);
					  	nVol=seVol.getProgress();
					  	SeekBar seMusic=(SeekBar)SetDlg.findViewById(R.id.sekMusic);
					  	nMusic=seMusic.getProgress();
					  	
					  	// Settings are saved through the owning activity, so FiveZi.onCreate must
					  	// already have set myAct.
					  	myAct.SavePara();
					  	// Recomputed here so the next press sound uses the new volume.
					  	fVol=(float)nVol/(float)100;
		  				SetDlg.cancel();
				 }
			  });
			  SetDlg.show();
	  }
	  private void UpData(int nWhat){
		  if(nSel==1){
		 		Intent my=new Intent();
		 		my.setClass(this.getContext(),FiveZiGame.class);
		 		myAct.startActivity(my);
		 }else if(nSel==2){
		 		ShowSetDlg();
		 }else if(nSel==3){
		 		Intent my=new Intent();
		 		my.setClass(this.getContext(),FiveZiHelp.class);
		 		myAct.startActivity(my);
		 }
		 // Resetting and redrawing removes the highlight and lets taps through again.
		 nSel=-1;
		 postInvalidate();
	  }
}
