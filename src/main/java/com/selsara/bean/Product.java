/*
 * Data for a package item or a leisure item: original and discounted price, in-package and booked
 * counts, and images. getDesc gives a display description that is never empty.
 */
package com.selsara.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 项目（套餐中的单项或休闲项目）
 */
public class Product implements Serializable
{
    
    /**
     * ID
     */
    public long productId;
    
    /**
     * 名称
     */
    public String name;
    
    /**
     * 原价
     */
    public double price;
    
    /**
     * 优惠价
     */
    public double ttPrice;
    
    /**
     * 套餐内数量
     */
    public int totalCnt;
    
    /**
     * 预订数量
     */
    public int count;
    
    /**
     * 图片
     */
    public List<Image> imgs;
    
    /**
     * 备注
     */
    public String remark;
    
    /**
     * 描述
     */
    public String getDesc()
    {
        String desc = remark;
        // A null or empty remark both give "暂无描述".
        if(TextUtils.isEmpty(desc))
        {
            desc = "暂无描述";
        }
        return desc;
    }
}
