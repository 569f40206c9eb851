/*
 * Plain holder for one call, filled by the call readers and shown by HistoricListAdapter, which
 * prefers dayLabel over date when dayLabel is set.
 */
package es.pellelix.icall;

/**
 * One call: an entry of the phone's call log or a row of the historic table. idIncomingCall is the
 * call-log id of an imported call, and -1 for a call placed from the app.
 */
final class CallRecord {
	int id;
	String name;
	String company;
	String type;
	String callType;
	String number;
	int contactId;
	int idIncomingCall;
	String date;
	String time;
	String dayLabel;
}
