package com.selsara.bean;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable
{
    
}
