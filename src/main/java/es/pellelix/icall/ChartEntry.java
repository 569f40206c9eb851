package es.pellelix.icall;

/**
 * Mutable holder for one chart entry: its label, colour, number of calls and share of the calls
 * in percent.
 */
final class ChartEntry {

	public String label;
	public int color;
	public float calls, percent;

	public ChartEntry() {
		
	}

}
