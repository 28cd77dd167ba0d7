/*
 * Serializable record of one advertisement: type and status codes with their display names, link
 * URL, logo, owning merchant and a list of Image objects.
 */
package com.selsara.bean;

import java.io.Serializable;
import java.util.List;

public class Ad implements Serializable
{
    public long adId;

    public String adType;
    
    public String adTypeName;

    public String subject;
    
    public String status;
    
    public long belongAdId;

    public String remark;
    
    public String url;
    
    public String createDate;
    
    public String createUser;
    
    public String statusName;
    
    public String logoUrl;
    
    /**
     * Left null until assigned; nothing in this class initialises it.
     */
    public List<Image> imgs;
    
    public long merchantId;
    
}
