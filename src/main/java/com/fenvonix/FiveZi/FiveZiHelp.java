/*
 * Shows a fixed Chinese explanation of gomoku rules in the help layout's TextView, fullscreen and
 * without a title bar.
 */
package com.fenvonix.FiveZi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class FiveZiHelp extends Activity {
	private String strHelp="\n游戏帮助\n\n"+
	"五子棋的棋具与围棋相同，"+
	"棋子分为黑白两色，"+
    "棋盘为15×15，"+
    "棋子放置于棋盘线交叉点上。"+
    "两人对局，各执一色，轮流下一子，"+
    "先将横、竖或斜线的5个或5个以上同色棋子连成不间断的一排者为胜。";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        // The title feature must be requested before setContentView runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置不显示标题
        setContentView(R.layout.help);
        
        TextView myHelp=(TextView)findViewById(R.id.myHelp);
        myHelp.setText(strHelp);
    }
}
