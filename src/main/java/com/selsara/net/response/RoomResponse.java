/*
 * Holds a room list in rows; it extends no base response.
 */
package com.selsara.net.response;

import com.selsara.bean.Room;

import java.util.List;

public class RoomResponse {
	public List<Room> rows;
}
