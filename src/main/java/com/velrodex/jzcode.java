package com.velrodex;

/**
 *
 *
 * 提供申请到的广告位ID
 *
 */
public class jzcode {


    /**
     * 提供申请到的广告位ID
     * @return 提供申请到的广告位ID
     */
    public String getjzcode(){

        return "YOUR_AD_SLOT_ID";
    }


}
