package weldevik.v7;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Header of the layout before 2024, holding only what Benef feeds. Nothing reads the totals, so
 * their maps stay null and Benef skips them; the key sets serve R41a, R41b and R27.
 */
public class Identificare extends DataObjectRoot
{
  Map<String, Long> _agg_benef_nrben;
  Map<String, Long> _agg_benef_Tcastig;
  Map<String, Long> _agg_benef_Tpierdere;
  Map<String, Long> _agg_benef_Tbaza;
  Map<String, Long> _agg_benef_Timp;
  Set<String> _agg_cheie_unica = new TreeSet<>();
  Set<String> _agg_cheie_unica2 = new TreeSet<>();
  Set<String> _agg_id = new TreeSet<>();

  public Identificare(ValidatorImpl validator, DataObjectRoot parent)
  {
    super(validator, parent);
  }
}
