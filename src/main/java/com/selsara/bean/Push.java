/*
 * Serializable holder for one push message: count, title, type, body and message ID.
 */
package com.selsara.bean;

import java.io.Serializable;

public class Push implements Serializable
{
    public long cnt;

    public String title;

    public String msgType;
    
    public String body;
    
    public String messageId;
    
}
