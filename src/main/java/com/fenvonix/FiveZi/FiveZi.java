/*
 * Hosts the start menu. It makes the window fullscreen, inflates the main layout, hands itself to
 * the MainView as myAct and fills the view's sound fields from the preferences file. MainView
 * calls SavePara back through myAct when its settings dialog is confirmed, so this activity reads
 * and writes the same four keys. On destroy it asks the view to release its sound pool.
 */
package com.fenvonix.FiveZi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.calsanix.myinterface.mcinterface;

public class FiveZi extends Activity {
	private MainView myView;//	游戏视图
	   /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除系统信息栏  
        // requestWindowFeature only takes effect before setContentView, so this line must stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置不显示标题
        
        setContentView(R.layout.main);
        
        myView=(MainView)findViewById(R.id.myMain);//创建MainView,加载声音,位图等
        myView.myAct=this;
        
        // This runs before the view's first layout, so nVol is set when onSizeChanged derives the
        // playback gain from it.
        GetPara();//取设置
        setmenulogo();
        setes();
     }
    private void GetPara(){//取设置
    	SharedPreferences settings=getSharedPreferences("com.fenvonix.FiveZi",MODE_PRIVATE);
		// Missing keys fall back to volume 20 with both switches on.
		myView.nVol=settings.getInt("nVol", 20);
		myView.nMusic=settings.getInt("nMusic", 20);
		myView.bVol=settings.getBoolean("bVol", true);
		myView.bMusic=settings.getBoolean("bMusic", true);
    }
    public void SavePara(){//保存设置
    	SharedPreferences settings=getSharedPreferences("com.fenvonix.FiveZi",MODE_PRIVATE);
    	Editor editor=settings.edit();
    	editor.putInt("nVol", myView.nVol);
    	editor.putInt("nMusic", myView.nMusic);
    	editor.putBoolean("bVol", myView.bVol);
    	editor.putBoolean("bMusic", myView.bMusic);
    	editor.commit();
    }
  
    private void setmenulogo(){
        mcinterface inf=new mcinterface();
        inf.setmyinterfaceP3(this, 2);
    }
    private void setes(){
        mcinterface inf=new mcinterface();
        inf.setmyinterfaceeS3(this);
    }

	@Override
    protected void onDestroy() {
		super.onDestroy();
		myView.myDes();
    }
    private void setesexit(){
    }
}
