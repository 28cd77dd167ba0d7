/*
 * Holds the product list in rows, along with BaseResponse's fields.
 */
package com.selsara.net.response;

import com.selsara.bean.Product;
import com.selsara.net.BaseResponse;

import java.util.List;

/**
 * 商品列表
 */
public class ProductResponse extends BaseResponse {

    public List<Product> rows;
}
