/*
 * Holds the id, date and text of one notice in the feed.
 */
package es.pellelix.icall;

/**
 * One notice of the feed.
 */
final class NotificationItem {
	String notId;
	String date;
	String text;

	NotificationItem(String notId, String date, String text) {
		this.notId = notId;
		this.date = date;
		this.text = text;
	}
}
