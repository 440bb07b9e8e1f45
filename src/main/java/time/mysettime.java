package time;

/**
 *
 * 提供设定时间：过了这个时间才开始显示广告
 *
 */
public class mysettime {


    /**
     * 提供设定时间
     * @return 设定时间，格式为 yyyy-MM-dd HH:mm:ss
     */
    public String getsettime(){

        return "2020-01-01 00:00:00";
    }


}
