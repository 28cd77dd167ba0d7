package com.selsara.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable
{
    
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long itemId;
    
    /**
     * 订单ID
     <PRE>
     
     </PRE>
     */
    public long orderId;
    
    /**
     * 名字
     <PRE>
     
     </PRE>
     */
    public String name;
    
    /**
     * 事物类型
     <PRE>
     
     </PRE>
     */
    public String proType;
    
    public String proTypeName;
    
    /**
     * 事物ID
     <PRE>
     
     </PRE>
     */
    public long proObjId;
    
    /**
     * 数量
     <PRE>
     1,
     </PRE>
     */
    public int quantity;
    
    /**
     * 价格
     <PRE>
     
     </PRE>
     */
    public float price;
    
    /**
     * 备注
     <PRE>
     
     </PRE>
     */
    public String remark;
    
    /**
     * This field name starts with a capital, unlike imgs in the other beans, so any name-based
     * mapping must use Imgs.
     */
    public List<Image> Imgs;

    @Override
    public String toString()
    {
        // Lists every field. Imgs prints through List.toString, and Image has no toString of its
        // own, so each image shows as a default object string.
        return "OrderItem [itemId=" + itemId + ", orderId=" + orderId + ", name=" + name + ", proType=" + proType + ", proTypeName=" + proTypeName + ", proObjId=" + proObjId + ", quantity=" + quantity + ", price=" + price + ", remark=" + remark + ", Imgs=" + Imgs + "]";
    }
    
}
