/*
 * Holds the merchant list from a list response in rows.
 */
package com.selsara.net.response;

import com.selsara.bean.Merchant;
import com.selsara.net.BaseListResponse;

import java.util.List;

/**
 * 商家
 */
public class MerchantResponse extends BaseListResponse {

    public List<Merchant> rows;
}
