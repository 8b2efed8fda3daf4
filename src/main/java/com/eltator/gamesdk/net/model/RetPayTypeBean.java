package com.eltator.gamesdk.net.model;

import java.util.List;

/** The pay types the player may choose from. */
public class RetPayTypeBean extends BaseData {
	private List<PayType> data;

	public List<PayType> getData() { return data; }

	public static class PayType {
		private String type, name;

		public String getType() { return type; }
		public String getName() { return name; }
	}
}
