/*
 * Holds the ad list from a response in rows, along with BaseResponse's fields.
 */
package com.selsara.net.response;

import com.selsara.bean.Ad;
import com.selsara.net.BaseResponse;

import java.util.List;

/**
 * 广告列表
 */
public class AdResponse extends BaseResponse {

    public List<Ad> rows;

}
