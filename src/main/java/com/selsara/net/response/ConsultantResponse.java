/*
 * Holds the consultant list from a list response in rows.
 */
package com.selsara.net.response;

import com.selsara.bean.Consultant;
import com.selsara.net.BaseListResponse;

import java.util.List;

/**
 * 顾问列表
 */
public class ConsultantResponse extends BaseListResponse {
	public List<Consultant> rows;
}
