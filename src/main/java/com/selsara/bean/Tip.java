package com.selsara.bean;

import java.io.Serializable;
import java.util.List;

/**
 * AD_UP/已上架，INIT/已创建
 *
 * 
 */
public class Tip  implements Serializable
{
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long tipId;
    
    /**
     * 所属商户
     <PRE>
     
     </PRE>
     */
    public long merchantId;
    
    /**
     * 分类
            1，城市咨询，2，旅游指南，3，消费指南
     <PRE>
     
     </PRE>
     */
    public String tipType;
    
    /**
     * 标题
     <PRE>
     
     </PRE>
     */
    public String title;
    
    /**
     * 内容
     <PRE>
     
     </PRE>
     */
    public String content;
    
    /**
     * 状态
     <PRE>
     INIT/已创建，UP/已上架，DOWN/已下架
     </PRE>
     */
    public String status;
    
    /**
     * 页面有效期
     <PRE>
     长期有效或者20天
     </PRE>
     */
    public int validDays;
    
    /**
     * 引用生效时间
     <PRE>
     创建时间
     </PRE>
     */
    public String beginDate;
    
    /**
     * 创建人
     <PRE>
     
     </PRE>
     */
    public long createUser;
    
    /**
     * 创建时间
     <PRE>
     
     </PRE>
     */
    public long createDate;
    
    /**
     * 项目名称
     <PRE>
     
     </PRE>
     */
    public String tipTypeName;
    
    /**
     * 状态
     <PRE>
     
     </PRE>
     */
    public String statusName;
    
    /**
     * tipType is a String even though its documented values are numbers. Compare it as text.
     */
    public String logoUrl;
    
    public String companyName;
    
    /**
     * createDate is a long while beginDate is a String, so the two need different handling when
     * compared.
     */
    public List<Image> imgs;

    
}
