/*
 * Pairs an hour count with its price; unlike the other beans, not Serializable.
 */
package com.selsara.bean;

public class ServiceHour {
    
    public int hour;
    public float price;
    public ServiceHour(int hour, float price) {
        super();
        this.hour = hour;
        this.price = price;
    }
    
}
