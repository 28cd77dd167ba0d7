package com.selsara.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房型
 * 
 *
 */
public class Room implements Serializable
{
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long roomId;
    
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
     * 房型
     <PRE>
     单人间，双人间
     </PRE>
     */
    public int roomType;
    
    /**
     * 价格
     <PRE>
     
     </PRE>
     */
    public int price;
    
    /**
     * 实际价格
     <PRE>
     
     </PRE>
     */
    public int ttPrice;
    
    /**
     * 总数
     <PRE>
     
     </PRE>
     */
    public int totalCnt;
    
    /**
     * 余量
     <PRE>
     
     </PRE>
     */
    public int validCnt;
    
    /**
     * 房间号
     <PRE>
     
     </PRE>
     */
    public String roomNo;
    
    /**
     * 创建时间
     <PRE>
     
     </PRE>
     */
    public long createDate;
    
    /**
     * 更新时间
     <PRE>
     
     </PRE>
     */
    public long updateDate;
    
    /**
     * 更新人
     <PRE>
     
     </PRE>
     */
    public long updator;
    
    /**
     * 房间描述
     <PRE>
     说明
     </PRE>
     */
    public String roomDesc;
    
    /**
     * 状态中文
     <PRE>
     
     </PRE>
     */
    public String statusName;
    
    /**
     * 房型中文
     <PRE>
     
     </PRE>
     */
    public String roomTypeName;
    
    /**
     * 状态
     <PRE>
     UP/已上架，DOWN/已下架
     </PRE>
     */
    public String status;
    
    /**
     * price, ttPrice and the counts are ints, so room prices carry no fractional part, unlike
     * Package, which uses double.
     */
    public String companyName;
    
    /**
     * Images here are plain strings rather than Image objects, so no imgId or subUseType travels
     * with them.
     */
    public List<String> imgs;
    
}
