package com.selsara.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Bundle of products in items for one merchant. price, totalTtAmt and totalAmt are independent
 * doubles, and none is computed here.
 */
public class Package implements Serializable
{
    
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long pkgId;
    
    /**
     * 创建者
     <PRE>
     
     </PRE>
     */
    public long creator;
    
    /**
     * 所属商户
     <PRE>
     
     </PRE>
     */
    public long merchantId;
    
    /**
     * 名称
     <PRE>
     
     </PRE>
     */
    public String name;
    
    /**
     * 开始时间
     <PRE>
     
     </PRE>
     */
    public String startDate;
    
    /**
     * 结束时间
     <PRE>
     
     </PRE>
     */
    public String endDate;
    
    /**
     * 金额
     <PRE>
     
     </PRE>
     */
    public double price;
    
    /**
     * 金额
     <PRE>
     
     </PRE>
     */
    public double totalTtAmt;
    
    /**
     * 金额
     <PRE>
     
     </PRE>
     */
    public double totalAmt;
    
    /**
     * 数量
     <PRE>
     1,
     </PRE>
     */
    public long cnt;
    
    /**
     * 备注
     <PRE>
     说明
     </PRE>
     */
    public String remark;
    
    /**
     * 状态中文
     <PRE>
     
     </PRE>
     */
    public String statusName;
    
    /**
     * 状态
     <PRE>
     UP/已上架，DOWN/已下架
     </PRE>
     */
    public String status;
    
    /**
     * 服务类型，大类
     <PRE>
     
     </PRE>
     */
    public long productType;
    
    public String productTypeName;
    
    public String companyName;
    
    public List<Image> imgs;
    
    public String logoUrl;
    
    public List<Product> items;
    
    /**
     * Case-insensitive, so "up" or "Up" also counts as listed. A null status gives false.
     */
    public boolean isUp(){ return "UP".equalsIgnoreCase(status);}
    
    /**
     * 描述
     * @return
     */
    public String getDesc()
    {
        String desc = remark;
        // isEmpty treats both null and "" as missing, so getDesc never returns empty text.
        if(TextUtils.isEmpty(desc))
        {
            desc = "暂无描述";
        }
        return desc;
    }
}
