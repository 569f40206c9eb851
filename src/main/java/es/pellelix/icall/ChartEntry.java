package es.pellelix.icall;

/**
 * Mutable holder for one chart point: its label, index and x/y position.
 */
final class ChartEntry {

	public String label;
	public int index;
	public float x, y;

	public ChartEntry() {
		
	}

}
