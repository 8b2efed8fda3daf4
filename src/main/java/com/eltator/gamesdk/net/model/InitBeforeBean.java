/*
 * Reply model whose data object carries three notices: userOnceDetail and saveDetail share one
 * switch-plus-title-plus-text shape, and logOutDetail carries a game title and text. Every level
 * may be absent, so callers check each getter for null before going deeper.
 */
package com.eltator.gamesdk.net.model;

public class InitBeforeBean extends BaseData {
	private DataDTO data;

	public DataDTO getData() { return data; }

	public static class DataDTO {
		private UserOnceDetailDTO userOnceDetail;
		private UserOnceDetailDTO saveDetail;
		private LogOutDetailDTO logOutDetail;

		public UserOnceDetailDTO getUserOnceDetail() { return userOnceDetail; }
		public UserOnceDetailDTO getSaveDetail() { return saveDetail; }
		public LogOutDetailDTO getLogOutDetail() { return logOutDetail; }

		/** A switchable notice: the user agreement, or the policy permission window. */
		public static class UserOnceDetailDTO {
			private int winSwitch;
			private String title, text;

			public int getWinSwitch() { return winSwitch; }
			public String getTitle() { return title; }
			public String getText() { return text; }
		}

		/**
		 * The logout prompt has only a title and text, with no winSwitch, unlike
		 * UserOnceDetailDTO.
		 */
		public static class LogOutDetailDTO {
			private String gameTitle, gameText;

			public String getGameTitle() { return gameTitle; }
			public String getGameText() { return gameText; }
		}
	}
}
