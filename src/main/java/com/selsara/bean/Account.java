package com.selsara.bean;

import java.io.Serializable;

/**
 * 账户，例如微信，支付宝，银行卡
 *
 */
public class Account implements Serializable
{
    /**
     * 账户 ID,标识
     <PRE>
     谁的账户ID
     </PRE>
     */
    public long belongObjId;
    
    /**
     * 账户持有人类型,标识
     <PRE>
     账户持有人类型，MEMBER/个人，MERCHANT/商户
     </PRE>
     */
    public String memberType;
    
    /**
     * 银行ID,标识
     <PRE>
     所属银行ID，如果是支付宝、微信就没省市等
     </PRE>
     */
    public int bankId;
    
    /**
     * 账户名
     <PRE>
     对于银行账户来说是账户名，如果是4方支付就是昵称
     </PRE>
     */
    public String accName;
    
    /**
     * 银行卡号/支付宝账号
     <PRE>
     银行卡号/支付宝账号
     </PRE>
     */
    public String bankCardsNo;
    
    /**
     * 银行名称
     <PRE>
     银行名称
     </PRE>
     */
    public String bankName;
    
    /**
     * 银行支行名称
     <PRE>
     银行支行名称
     </PRE>
     */
    public String bankBranchName;
    
    /**
     * 所属省
     <PRE>
     所属省份
     </PRE>
     */
    public String prov;
    
    /**
     * 所属市
     <PRE>
     所属市级
     </PRE>
     */
    public String city;
    
    /**
     * 备注
     <PRE>
     
     </PRE>
     */
    public String remark;
    
}
