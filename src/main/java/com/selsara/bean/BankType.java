package com.selsara.bean;

import java.io.Serializable;

/**
 * Serializable bank entry. bankId is an int, the same type as Account.bankId, so the two can be
 * compared directly.
 */
public class BankType implements Serializable
{
    /**
     * 银行ID
     <PRE>
     
     </PRE>
     */
    public int bankId;
    
    /**
     * 银行名称
     <PRE>
     
     </PRE>
     */
    public String name;

    
    /**
     * 状态
     <PRE>
     
     </PRE>
     */
    public String status;
    
    /**
     * 银行图标
     <PRE>
     
     </PRE>
     */
    public String icon;
    
    /**
     * 状态中文
     <PRE>
     
     </PRE>
     */
    public String statusName;
    
    /**
     * 银行编码
     <PRE>
     
     </PRE>
     */
    public String code;
    
    /**
     * 备注
     <PRE>
     
     </PRE>
     */
    public String remark;
    
}
