package com.selsara.bean;

import java.io.Serializable;

/**  
 * IP配置信息
 
 * 
 */
public class IpConfig implements Serializable
{
    /**
     * 地址/域名
     <PRE>
     
     </PRE>
     */
    public String ip;
    
    /**
     * 端口
     <PRE>
     
     </PRE>
     */
    public String port;
    
    /**
     * 使用地址版本
     <PRE>
     
     </PRE>
     */
    public String version;
    
    /**
     * 使用地址类型
     <PRE>
     SERVER /服务器地址，ADMIN/管理后台地址，AD/广告URL地址
     </PRE>
     */
    public String type;
    
    /**
     * 备注
     <PRE>
     
     </PRE>
     */
    public String remark;
    
}
