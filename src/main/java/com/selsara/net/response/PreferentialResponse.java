/*
 * Holds the preferential-offer list from a list response in rows.
 */
package com.selsara.net.response;

import com.selsara.bean.Preferential;
import com.selsara.net.BaseListResponse;

import java.util.List;

/**
 * 优惠列表
 */
public class PreferentialResponse extends BaseListResponse {

    public List<Preferential> rows;

}
