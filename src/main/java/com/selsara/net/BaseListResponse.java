/*
 * Adds the paging fields total, pageNo and pageSize to BaseResponse.
 */
package com.selsara.net;

/**
 * 分页列表返回
 */
public class BaseListResponse extends BaseResponse {

	public int total;
	public int pageNo;
	public int pageSize;
}
