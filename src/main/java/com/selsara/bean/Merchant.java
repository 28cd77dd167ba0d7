/*
 * Merchant data with price, service and environment scores; getIntroduction supplies display text
 * that is never empty.
 */
package com.selsara.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 商户
 */
public class Merchant implements Serializable
{
    
    /**
     * ID
     */
    public long merchantId;
    
    /**
     * 名称
     */
    public String name;
    
    /**
     * 图标地址
     */
    public String logoUrl;
    
    /**
     * 地址
     */
    public String addr;
    
    /**
     * 介绍
     */
    public String introduction;
    
    /**
     * 价格评分
     */
    public float listedprice;
    
    /**
     * 服务评分
     */
    public float quality;
    
    /**
     * 环境评分
     */
    public float environment;
    
    /**
     * 介绍
     */
    public String getIntroduction()
    {
        String desc = introduction;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the placeholder "暂无介绍".
        if(TextUtils.isEmpty(desc))
        {
            desc = "暂无介绍";
        }
        return desc;
    }
}
