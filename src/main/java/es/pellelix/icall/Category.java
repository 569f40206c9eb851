/*
 * A contact with a name, an id, a company and a list of numbers that starts empty.
 */
package es.pellelix.icall;

import java.util.ArrayList;

final class Category {
	public String name;
	public ArrayList numbers;
	public int id;
	public String company;

	public Category() {
		numbers = new ArrayList();
	}
}
