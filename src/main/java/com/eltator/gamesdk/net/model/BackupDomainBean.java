package com.eltator.gamesdk.net.model;

public class BackupDomainBean extends BaseData {
	private String domain;

	public String getDomain() { return domain; }
}
