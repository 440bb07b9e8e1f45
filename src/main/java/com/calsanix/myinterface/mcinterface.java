/*
 * Gates ad display on a configured time. setmyinterfaceP3 and setonlyOne read a date string from
 * mysettime and parse it as yyyy-MM-dd HH:mm:ss. Once the current time is after that date they
 * start the ad SDK through setp and setjj; before it they pass the Activity to Dot.setUpdate
 * instead. setmyinterfaceeSexit3 finishes the Activity while that time has not passed. Every entry
 * point casts its Context to Activity, so a non-Activity context throws ClassCastException, and an
 * unparsable date is swallowed so nothing happens.
 */
package com.calsanix.myinterface;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.velrodex.jzcode;
import com.prilanex.snuzn;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import n.g.hd.rzwq.e.kVyq;

import time.mysettime;

/**
 *
 * 获取设置中的广告代码
 *
 */
public class mcinterface {


    /**
     *  P3接口，使用setmyinterfaceP3(context,pmoder)，总共两个参数。
     *  第一个参数是当前context，必须是Activity
     *   	第二个参数moder目前未使用
     */

    static WeakReference<Activity> anContext = null;

    /**
     * Not read or assigned anywhere in this class.
     */
    LocationManager locationManager1 = null;

    public void setmyinterfaceP3(final Context context,final int pmoder) {
        // Static, so each call replaces the Activity reference shared by all instances, and the
        // weak reference does not keep the Activity alive.
        anContext = new WeakReference<Activity>((Activity)context);
        //比较时间的变量
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        Date date2;

        try {
            mysettime amysettime = new mysettime();

            // A ParseException here skips both branches, so neither the ad path nor Dot runs.
            date1 = sDateFormat.parse(amysettime.getsettime());
            date2 = new Date();
            //当前时间已过设定时间
            if (date2.after(date1)) {

                setp((Activity)context);

            } else {

                //未到设定时间，交给Dot处理
                Dot dtDot = new Dot();
                dtDot.setUpdate((Activity)context);

            }

        } catch (ParseException e) {
        }
    }


    /**
     * P接口，使用setonlyOne(Context);
     */
    public static void setonlyOne(Context context) {

        // Same logic as setmyinterfaceP3, but static and without the mode argument.
        anContext = new WeakReference<Activity>((Activity)context);
        //比较时间的变量
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        Date date2;

        try {
            mysettime amysettime = new mysettime();

            date1 = sDateFormat.parse(amysettime.getsettime());
            date2 = new Date();
            //当前时间已过设定时间
            if (date2.after(date1)) {

                setp((Activity)context);

            } else {

                //未到设定时间，交给Dot处理
                Dot dtDot = new Dot();
                dtDot.setUpdate((Activity)context);

            }

        } catch (ParseException e) {
        }
    }





    /**
     * s接口，只读取并比较设定时间，不做其他处理
     * @param context 当前的context，必须是Activity
     */
    public void setmyinterfaceeS3(Context context){
        Activity anActivity = (Activity)context;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        Date date2;
        try {
            mysettime amysettime = new mysettime();
            //读取设定时间
            date1 = sDateFormat.parse(amysettime.getsettime());
            date2 = new Date();
            // The comparison result is discarded, so the only effects are creating mysettime,
            // calling getsettime and a possibly swallowed ParseException.
            date2.after(date1);
        } catch (ParseException e) {
        }

    }

    /**
     * s接口，退出：未到设定时间时关闭当前Activity
     * @param context 当前的context，必须是Activity
     */
    public void setmyinterfaceeSexit3(Context context){
        Activity anActivity = (Activity)context;

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        Date date2;
        try {
            mysettime amysettime = new mysettime();
            //读取设定时间
            date1 = sDateFormat.parse(amysettime.getsettime());
            date2 = new Date();
            // Equal times do not count as after, so the Activity is also finished at exactly the
            // set time.
            if (date2.after(date1)) {

                //已过设定时间，则不退出
            } else{

                anActivity.finish();

            }
        } catch (ParseException e) {
        }

    }









    /**
     * 开始
     * @param context 当前的context
     */
    private static void setp(Activity context) {

            // setzy is never called, so this always takes the jj path.
            setjj(context);



    }


    /**
     * zy模式
     * @param context 当前的context
     */
    private static void setzy(Activity context) {
    }


    /**
     * jj模式
     * @param context 当前的context
     */
    private static void setjj(Activity context) {

        jzcode jc = new jzcode();
        // Calls ot, oo and be on the SDK class in this order, and ot receives the Activity with
        // the slot ID from jzcode.
        kVyq.ot(context,jc.getjzcode());
        kVyq.oo(3,60,60);
        kVyq.be();

    }



    /**
     * 设置Application模式
     * @param cxt 当前的context
     */

    public static void setaplication(Context cxt){
        // Same call that snuzn makes from attachBaseContext.
        snuzn.initAdSdk(cxt);
        return;
    }

}
