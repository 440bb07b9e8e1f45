/*
 * Hosts a game. It makes the window fullscreen, inflates the game layout, links itself to the
 * GameView as myAct and copies the stored settings into the view. The sound keys come from the
 * same preferences file the menu activity writes, but SavePara writes only board size, colour and
 * skill. Pause, destroy and the Back key are forwarded to the view.
 */
package com.fenvonix.FiveZi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FiveZiGame extends Activity {
	private GameView myView;//	游戏视图
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on while playing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置不显示标题
        
        setContentView(R.layout.game);
        
        myView=(GameView)findViewById(R.id.myGame);//创建GameView,加载声音,位图等
        myView.myAct=this;
        LinearLayout l2=(LinearLayout)this.findViewById(R.id.adLayout2);
		if(l2!=null){
            l2.invalidate();
            // Settings are copied only when the layout contains adLayout2; otherwise the view
            // keeps its own field values.
            GetPara();//取游戏参数
		}
    }
    private void GetPara(){//取游戏参数
    	SharedPreferences settings=getSharedPreferences("com.fenvonix.FiveZi",MODE_PRIVATE);
		myView.nVol=settings.getInt("nVol", 20);
		myView.nMusic=settings.getInt("nMusic", 20);
		myView.bVol=settings.getBoolean("bVol", true);
		myView.bMusic=settings.getBoolean("bMusic", true);
		
		// These defaults apply to keys never saved: board size 13, colour 2, skill 3.
		myView.nBoardSize=settings.getInt("nBoardSize", 13);
		myView.nMyColor=settings.getInt("nMyColor", 2);
		myView.nSkill=settings.getInt("nSkill", 3);
    }
    public void SavePara(){//保存游戏参数
    	SharedPreferences settings=getSharedPreferences("com.fenvonix.FiveZi",MODE_PRIVATE);
    	Editor editor=settings.edit();
    	
    	editor.putInt("nBoardSize", myView.nBoardSize);
    	editor.putInt("nMyColor", myView.nMyColor);
    	editor.putInt("nSkill", myView.nSkill);
    	
    	// commit writes synchronously, and the sound keys in the same file stay as the menu stored
    	// them.
    	editor.commit();
    }
 
	@Override
	public void onDestroy() {
		super.onDestroy();
		myView.myDes();
		System.gc();
	}
	@Override
	protected void onPause() {
		myView.GamePause();
		super.onPause();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  	boolean bRet=true;

		// Back is handed to the view and reported as handled, so the default Back behaviour does
		// not finish the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			myView.ExitShow();
		}else
		{
			bRet=super.onKeyDown(keyCode, event);
		}
		return bRet;
	}    

}
