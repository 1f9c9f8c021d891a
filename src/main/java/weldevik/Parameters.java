package weldevik;

import java.util.Locale;

/**
 * Nomenclatures read by the data objects. Each r30_* list stays sorted ascending: Benef looks
 * them up with Arrays.binarySearch.
 */
public class Parameters {
	/** Income types. */
	public String[] nomencl_ven = codes(1, 30);
	public String[] tip_plata = {"0", "1", "2", "3"};
	/** Two-letter country codes. */
	public String[] nomencl_stat_rezid = Locale.getISOCountries();
	/** Income types allowed with tip_plata 1, 2 and 3. */
	public String[] r30_1 = codes(1, 24);
	public String[] r30_2 = codes(25, 30);
	public String[] r30_3 = {"08"};

	/** Two-digit codes from first to last. */
	private static String[] codes(int first, int last) {
		String[] list = new String[last - first + 1];
		for (int i = first; i <= last; i++)
			list[i - first] = String.format("%02d", i);
		return list;
	}
}
