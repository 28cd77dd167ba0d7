/*
 * Holds the tip list from a list response in rows.
 */
package com.selsara.net.response;

import com.selsara.bean.Tip;
import com.selsara.net.BaseListResponse;

import java.util.List;

/**
 * 贴士列表
 */
public class TipResponse extends BaseListResponse {

    public List<Tip> rows;

}
