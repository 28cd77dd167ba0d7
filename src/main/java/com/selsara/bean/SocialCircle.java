/*
 * Serializable post with text, a creation time in milliseconds and a list of SocialImage photos;
 * helpers turn the status code into a display label and createDate into a Calendar.
 */
package com.selsara.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class SocialCircle implements Serializable
{
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long id;

    /**
     * 名称
     <PRE>
     
     </PRE>
     */
    public String name;

    /**
     * 内容
     <PRE>
     
     </PRE>
     */
    public String content;

    /**
     * 创建时间
     <PRE>
     
     </PRE>
     */
    public long createDate;

    /**
     * 状态
     <PRE>
     INIT/审核中，UP/审核通过，DOWN/撤回
     </PRE>
     */
    public String status;
    
    /**
     * 照片
     */
    public List<SocialImage> items;

    /**
     * Case-sensitive match, so "up" does not count, unlike Package.isUp.
     */
    public boolean isUp(){ return "UP".equals(status);}

    /**
     * 显示状态
     * @return
     */
    public String getStatus()
    {
        // Unknown or null status, and approved UP posts, all give an empty label.
        String s = "";
        if ("INIT".equals(status))
        {
            s = "审核中";
        }
        else if ("UP".equals(status))
        {
            s = "";
        }
        else if ("DOWN".equals(status))
        {
            s = "撤回";
        }
        return s;
    }

    /**
     * 日期
     * @return
     */
    public Calendar getCreateDate()
    {
        Calendar cal = Calendar.getInstance();
        // A createDate of 0 or less leaves the Calendar at the current time.
        if (createDate > 0) {
            cal.setTimeInMillis(createDate);
        }
        return cal;
    }
}
