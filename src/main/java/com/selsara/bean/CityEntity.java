package com.selsara.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地理区域
 * 
 * 
 */
public class CityEntity implements Serializable
{
    
    /**
     * 区域ID
     <PRE>
     区域ID
     </PRE>
     */
    public int cityId;
    
    /**
     * 名称
     <PRE>
     名称
     </PRE>
     */
    public String name;
    
    /**
     * 上级ID
     <PRE>
     上级ID
     </PRE>
     */
    public int parentId;
    
    /**
     * 上级名称
     <PRE>
     上级名称
     </PRE>
     */
    public String parentName;
    
    /**
     * 等级类型
     <PRE>
     1表示省，2表示市，3表示区县
     </PRE>
     */
    public int levelType;
    
    /**
     * 下级地区
     <PRE>
     
     </PRE>
     */
    public List<CityEntity> cityChilds;
    
}
