package com.selsara.bean;

import java.io.Serializable;

/**
 * Serializable image reference, used in the image lists of Ad, Member, Package, ProductType,
 * Preferential and Tip.
 */
public class Image implements Serializable {
    
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long imgId;
    
    /**
     * 地址
     <PRE>
     
     </PRE>
     */
    public String url;
    
    /**
     * 子用途
     <PRE>
     
     </PRE>
     */
    public String subUseType;
    
    /**
     * 子用途名称
     <PRE>
     
     </PRE>
     */
    public String subUseTypeName;
    
}
