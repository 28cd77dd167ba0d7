/*
 * Holds an order list in rows; it extends no base response.
 */
package com.selsara.net.response;

import com.selsara.bean.Order;

import java.util.List;

/**
 * 订单
 */
public class OrderResponse {

    public List<Order> rows;

}
