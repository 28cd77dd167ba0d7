package com.selsara.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Base class for AverageSpend, which reuses name with a suffix in its own toString.
 */
public class ProductType implements Serializable
{
    /**
     * 类目类型
     <PRE>
     
     </PRE>
     */
    public long productTypeId;

    /**
     * 用途
     <PRE>
     房屋类目才有
     </PRE>
     */
    public String useDesc;

    /**
     * 名字
     <PRE>
     
     </PRE>
     */
    public String name;
    
    /**
     * 状态
     <PRE>
     UP/已上架，DOWN/已下架
     </PRE>
     */
    public String status;
    
    /**
     * 所属商户
     <PRE>
     
     </PRE>
     */
    public long merchantId;
    
    /**
     * 上级ID
     <PRE>
     
     </PRE>
     */
    public int parentId;
    
    /**
     * 状态
     <PRE>
     
     </PRE>
     */
    public String statusName;
    
    public String logoUrl;
    
    public String companyName;
    
    public List<Image> imgs;

    /**
     * Returns the raw name, so any list showing this object displays only the name. A null name
     * makes this return null.
     */
    @Override
    public String toString() {
        return name;
    }
    
}
