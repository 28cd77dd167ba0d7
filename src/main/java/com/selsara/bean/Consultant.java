package com.selsara.bean;

import java.io.Serializable;

/**
 * 顾问
 */
public class Consultant implements Serializable
{
    
    /**
     * ID
     */
    public long counselorId;
    
    /**
     * 昵称
     */
    public String nick;
    
}
