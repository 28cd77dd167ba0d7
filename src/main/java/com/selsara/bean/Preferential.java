package com.selsara.bean;

import java.util.List;

/**  
 * 优惠促销

 * 
 */
public class Preferential 
{
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long preferentialId;
    
    /**
     * 所属商户
     <PRE>
     
     </PRE>
     */
    public long merchantId;
    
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
     * 总额
     <PRE>
     
     </PRE>
     */
    public double totalAmt;
    
    /**
     * 状态
     <PRE>
     INIT/已创建，UP/已上架，DOWN/已下架
     </PRE>
     */
    public String status;
    
    /**
     * 创建时间
     <PRE>
     
     </PRE>
     */
    public String createDate;
    
    /**
     * 生效时间
     <PRE>
     
     </PRE>
     */
    public long startDate;
    
    /**
     * 过期时间
     <PRE>
     
     </PRE>
     */
    public long endDate;
    
    /**
     * Unlike its sibling beans, this class is not Serializable. The dates are also mixed:
     * createDate is a String, while startDate and endDate are long.
     */
    public String statusName;
    
    public String logoUrl;
    
    public String companyName;
    
    public List<Image> imgs;
}
