/*
 * Collects records, each a game id with an integer amount, in one list.
 */
package cn.mibetia.supersdk.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordResult {
	public final List<Record> records = new ArrayList<>();

	public static class Record {
		public String gameId;
		public int amount;
	}
}
