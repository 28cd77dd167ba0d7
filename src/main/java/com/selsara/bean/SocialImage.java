package com.selsara.bean;

import java.io.Serializable;

/**
 * Photo entry inside SocialCircle.items. Its location is held in path rather than a url field.
 */
public class SocialImage implements Serializable
{
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long id;

    /**
     * 名称
     <PRE>
     
     </PRE>
     */
    public String name;

    /**
     * 路径
     <PRE>
     
     </PRE>
     */
    public String path;

    /**
     * 备注
     <PRE>
     
     </PRE>
     */
    public String remark;
}
