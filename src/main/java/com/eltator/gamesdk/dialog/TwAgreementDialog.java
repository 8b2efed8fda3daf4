package com.eltator.gamesdk.dialog;

/** The game's own agreement from init: its title, text, terms and age rating. */
public class TwAgreementDialog extends TwCommomDialog {
	public void setAgreement(String title, String text, String textment, String age) {
		setTitle(title).setContent(text + "\n" + textment + "\n" + age).setShowOneBtn(true);
	}
}
