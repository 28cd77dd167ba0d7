/*
 * Room-type data with prices and images, plus two display helpers: the first image's url and a
 * description with a placeholder.
 */
package com.selsara.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 房型
 */
public class RoomType implements Serializable
{
    
    /**
     * ID
     */
    public long roomTypeId;
    
    /**
     * 名称
     */
    public String name;
    
    /**
     * 使用说明
     */
    public String useDesc;
    
    /**
     * 原价
     */
    public double amt;
    
    /**
     * 优惠价
     */
    public double ttAmt;
    
    /**
     * 起步价
     */
    public double startAmt;
    
    /**
     * 图片
     */
    public List<Image> imgs;
    
    /**
     * 第一张图片地址，没有图片时为null
     */
    public String getLogoUrl()
    {
        // Null when imgs is null or empty; otherwise the first image's url, which may itself be
        // null.
        return imgs != null && imgs.size() > 0 ? imgs.get(0).url : null;
    }
    
    /**
     * 描述
     */
    public String getDesc()
    {
        String desc = useDesc;
        // An empty or null useDesc gives "暂无描述".
        if(TextUtils.isEmpty(desc))
        {
            desc = "暂无描述";
        }
        return desc;
    }
}
