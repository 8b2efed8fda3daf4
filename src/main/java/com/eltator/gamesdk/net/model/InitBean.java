/*
 * Reply model for initialization: four int switches and a nested detail holding four game strings,
 * a title, a text, a further text and an age. Fields are exposed only through getters, with no
 * setters, so something outside these classes fills them.
 */
package com.eltator.gamesdk.net.model;

public class InitBean extends BaseData {
	private int treatySwitch, check, passportCheck, regHidden;
	private TreatySwitchDetail treatySwitchDetail;

	public int getTreatySwitch() { return treatySwitch; }
	public TreatySwitchDetail getTreatySwitchDetail() { return treatySwitchDetail; }
	public int getCheck() { return check; }
	public int getPassportCheck() { return passportCheck; }
	public int getRegHidden() { return regHidden; }

	/**
	 * The detail strings go with the treatySwitch flag of the enclosing reply.
	 */
	public static class TreatySwitchDetail {
		private String gametitle, gametext, gametextment, gameage;

		public String getGametitle() { return gametitle; }
		public String getGametext() { return gametext; }
		public String getGametextment() { return gametextment; }
		public String getGameage() { return gameage; }
	}
}
