package com.eltator.gamesdk.net.model;

/** The backup-domain reply. */
public class BackupDomainBean extends BaseData {
}
