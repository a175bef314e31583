/*
 * Static helpers with no state of their own. They read code and msg from JSON replies, reformat
 * date-time text, and fetch resources through the KzlApp application object. Others convert dp to
 * pixels, check input against regular expressions, and build MD5 hex digests plus a time token
 * derived from one. The rest run work on the thread KzlApp reports as main and size a ListView to
 * fit all its items.
 */
package com.example.wenshen.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.wenshen.KzlApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file CommonUtil.java
 * @brief 工具
 */
public class CommonUtil
{
    /**
     * @brief 解析Code
     * @param pJson json字符串
     * @return code值, 解析失败时为-8
     */
    public static int parseJSONcode(String pJson)
    {
        // A missing key, a value that is not an integer, or text that cannot be parsed all raise
        // JSONException and keep this fallback.
        int code = -8;
        try
        {
            JSONObject obj = new JSONObject(pJson);
            code = obj.getInt("code");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * @brief 解析MSG
     * @param pJson json字符串
     * @return 成功信息/错误信息
     */
    public static String parseJSONmsg(String pJson)
    {
        String msg = "数据异常";
        try
        {
            JSONObject obj = new JSONObject(pJson);
            msg = obj.getString("msg");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Drops the year from full date-time text. If parsing fails, the input comes back unchanged.
     * Parsing is lenient by default, so out-of-range fields roll over instead of failing. The
     * result is also printed to standard output.
     */
    public static String prseriqicode(String code){
        String result = code;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdfd = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d = sdf.parse(code);
            result = sdfd.format(d);
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String[] getStringArray(int id)
    {
        Resources res = getResource();
        return res.getStringArray(id);
    }
    /**
     * 返回一个resource对象
     */

    public static Resources getResource()
    {
        return KzlApp.getApplication().getResources();
    }
    /**
     * 返回一个String对象
     */

    public static String getString(int id)
    {
        Resources resource = getResource();
        return resource.getString(id);
    }
    /**
     * 返回一个drawable
     */

    public static Drawable getDrawable(int id)
    {
        Resources resource = getResource();
        return resource.getDrawable(id);
    }
    /**
     * 返回一个颜色
     */

    public static int getColor(int id)
    {
        Resources resource = getResource();
        return resource.getColor(id);
    }
    /**
     * px和dp转换<br/>
     */

    public static int dp2px(Context ctx, float dp)
    {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which is 5 px.
        return (int) (dp * density + 0.5f);
    }
    /**
     * 判断是否是一个数字
     */


    public static boolean isNumeric(String str)
    {
        Pattern pattern = Pattern.compile("[0-9]+");

        return pattern.matcher(str).matches();

    }
    /**
     * 校验邮箱
     *
     * @param strEmail String
     * @return 校验通过返回true
     */
    public static boolean isEmail(String strEmail)
    {
        // The domain is either dotted labels or a bracketed three-part numeric prefix. It ends in
        // 2 to 4 letters or 1 to 3 digits, then an optional closing bracket, so a final label of
        // five or more letters fails.
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);

        return m.matches();
    }
    //MD5摘要, 返回小写十六进制字符串
    public static String encode(String str) {
        try {
            //创建MessageDigest
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //拿到string的字节,计算MD5摘要,结果是一个byte数组
            byte[] bys = digest.digest(str.getBytes());
            StringBuffer sb = new StringBuffer();
            // Each digest byte becomes exactly two hex characters, so the result has 32. Byte -1
            // masks to 255 and gives ff; byte 10 gives a, which is padded to 0a.
            for(byte by:bys){
                //&0xff转成无符号值再转十六进制
                String s = Integer.toHexString(by&0xff);
                if(s.length()<2){
                    //不足两位时补0
                    s="0"+s;
                }
                sb.append(s);
            }
            return new String(sb);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    //对秒级时间戳取MD5, 再把时间戳的数字替换进摘要中
    public static String getTimeStr(long currentTimeMillis) {
        String timeMillis = String.valueOf(currentTimeMillis);
        // Dropping the last three digits means the digest is taken over whole seconds. The input
        // needs at least ten digits, or the substring calls below throw.
        String md5 = encode(timeMillis.substring(0, timeMillis.length() - 3));
        String timeStr0to3 = timeMillis.substring(0,3);
        // Three slices of the digest (3 to 6, 12 to 15, 22 to 26) are swapped for the same number
        // of timestamp digits (0 to 3, 3 to 6, 6 to 10). replace substitutes every occurrence of a
        // slice, and the later lookups read the original md5, not the partly rewritten string.
        String timeStamp = md5.replace(md5.substring(3, 6), timeStr0to3);
        String timeStr3to6 = timeMillis.substring(3,6);
        timeStamp = timeStamp.replace(md5.substring(12,15),timeStr3to6);
        timeStamp = timeStamp.replace(md5.substring(22,26),timeMillis.substring(6, 10));
        return timeStamp;
    }


    public static void runOnUiThread(Runnable pRunnable)
    {
        // On the thread matching KzlApp.getMainTid, the runnable runs before this method returns.
        // From any other thread it is posted to KzlApp's handler and runs later.
        if (android.os.Process.myTid() == KzlApp.getMainTid())
        {
            pRunnable.run();
        } else
        {
            KzlApp.getHandler().post(pRunnable);
        }
    }
    /**
     * 获取listView的初始高度
     */
    public static int getTotalHeightofListView(ListView listView) {

        ListAdapter mAdapter = listView.getAdapter();

        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No convertView is passed, so the adapter builds every item view. Each one is
            // measured without limits to get its natural height.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds one divider between each pair of items: three items of 100 px with a 2 px divider
        // give a layout height of 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));

// listView.getDividerHeight()获取子项间分隔符占用的高度

// params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
        listView.requestLayout();
        // Returns only the sum of the item heights, 300 px in that example, not the height set on
        // the view.
        return totalHeight;
    }
    /**
     * 判断直播功能是否可用
     */
    public static boolean isLiveStreamingAvailable()
    {
        return true;
    }

}
