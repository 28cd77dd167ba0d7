package com.selsara.bean;

import java.io.Serializable;

/**
 * Id is a String with a capital I. incomeType records whether amount was added or subtracted.
 */
public class Record implements Serializable
{
    
    /**
     * 业务ID
     <PRE>
     
     </PRE>
     */
    public String Id;
    
    /**
     * 账户变动收益
     <PRE>
     
     </PRE>
     */
    public float amount;
    
    /**
     * 加/减
     <PRE>
     
     </PRE>
     */
    public String incomeType;
    
    /**
     * 创建时间
     <PRE>
     
     </PRE>
     */
    public long createDate;
    
}
