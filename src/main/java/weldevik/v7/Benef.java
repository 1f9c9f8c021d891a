/*
 * Validates one beneficiary record. checkTag reads the record's attributes through the shared
 * validator, checks the tax identifier's checksum and checks that the residence code and state
 * agree. aggregation then applies cross-field rules and adds the record to totals and uniqueness
 * sets held by the parent Identificare object. Every problem is reported through
 * _validator.addError with a rule code such as R29 or R41a, and nothing is thrown. aggregation
 * reads the fields that checkTag fills, so checkTag must run first for the same record.
 */
package weldevik.v7;

import dec.DECConst;

import java.util.Arrays;

/**
 * Table 'BENEF' record definition
 */
public class Benef extends DataObjectRoot
{
  /** Information for field 'tip_venit1', for internal use */
  String tip_venit1;
  
  /** Information for field 'den1', for internal use */
  String den1;
  
  /** Information for field 'cifR', for internal use */
  String cif1;
  long cif1_f;
  
  /** Information for field 'tip_plata', for internal use */
  String tip_plata;
  
  /** Information for field 'castig1', for internal use */
  String castig1;
  /**
   * Each *_f long holds the validator's _integerValue, copied right after the matching string
   * attribute is read. aggregation compares and sums these numbers rather than the strings.
   */
  long castig1_f;
  
  /** Information for field 'pierdere1', for internal use */
  String pierdere1;
  long pierdere1_f;
  
  /** Information for field 'Rezid', for internal use */
  String Rezid;
  long Rezid_f;
  
  /** Information for field 'Stat_R', for internal use */
  String Stat_R;
  
  /** Information for field 'cifS', for internal use */
  String cifS;

  /** Information for field 'baza1', for internal use */
  String baza1;
  long baza1_f;
  
  /** Information for field 'imp1', for internal use */
  String imp1;
  long imp1_f;
  
  /**
   * Uniqueness keys built in aggregation. cheie_unica is cif1 + "_" + id_inreg and is used for
   * tip_venit1 "25". cheie_unica2 is tip_venit1 + "_" + cif1 and is used for every other income
   * code.
   */
  String cheie_unica;
  String cheie_unica2;
  
  /**
   * Copied from _validator._attributeOK right after tip_venit1 is read. aggregation adds this
   * record to the parent's per-code totals only when it is true.
   */
  boolean flag_venit1_ok;
  
  /** Information for field 'id_inreg', for internal use */
  String id_inreg;
  long id_inreg_f;
  /** Information for field 'divid_D', for internal use */
  String divid_D;
  long divid_D_f;
  /** Information for field 'divid_P', for internal use */
  String divid_P;
  long divid_P_f;

  /**
   * This uses the single-slot DataObjectRoot constructor, so _attribFullList has exactly one
   * entry. checkTag therefore works only with codTag 0; any other index is out of bounds.
   */
  public Benef(ValidatorImpl validator, DataObjectRoot parent)
  {
    super(validator, parent);
  }
  
  public void checkTag(int codTag)
  {
    // startValidation passes the attribute list stored by an earlier endValidation for this codTag
    // back to the validator. endValidation stores the list returned by finalizeAttribCheck, but
    // only when that list is not null.
    startValidation(codTag);
    
    id_inreg = _validator.nextAttributeInInterval(
      DECConst.M_LONG_15, DECConst.LONG_15, "id_inreg", 0, 1, 1);
    // _integerValue is a single field on the validator that every read uses, so each numeric value
    // is copied immediately after its own call.
    id_inreg_f = _validator._integerValue;

    tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven,
      "tip_venit1", 2, 4, 1);
    flag_venit1_ok = _validator._attributeOK;
    
    den1 = _validator.nextAttribute("den1", 100, 4, 1);
      
    cif1 = _validator.nextAttribute("cifR", 13, 4, 1);
          
    // A null cif1 skips the checksum entirely. A value of up to 10 characters is checked as a CUI,
    // and a longer one as a NIF. An 11- or 12-character value fails checkNIF's length test and
    // reports R29. Example: "19" passes checkCUI, while "18" reports R29.
    if (cif1 != null) {
        if (cif1.length() <= 10)
        {
            if (new CheckCNP().checkCUI(cif1) < 0)
            {
              _validator.addError(1, "R29", "", _validator.fillParams(
                "cif1(@0@) este invalid", new Object[] { cif1 }));
            }
        }
        else
        {
            if (new CheckCNP().checkNIF(cif1) < 0)
            {
              _validator.addError(1, "R29", "", _validator.fillParams(
                "cif1(@0@) este invalid", new Object[] { cif1 }));
            }
        }
    }
    
    
    tip_plata = _validator.nextAttributeInList(_params.tip_plata, "tip_plata", 2, 4, 1);
    
    castig1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "castig1", 0, 1, 0);
    castig1_f = _validator._integerValue;
    
    pierdere1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "pierdere1", 0, 1, 0);
    pierdere1_f = _validator._integerValue;
    
    // Rezid must lie in 1..2. The Stat_R rules below and the cifS rule in aggregation all branch
    // on Rezid_f.
    Rezid = _validator.nextAttributeInInterval(1, 2, "Rezid", 0, 1, 1);
    Rezid_f = _validator._integerValue;
    
    Stat_R = _validator.nextAttributeInList(_params.nomencl_stat_rezid, "Stat_R", 2, 4, 0);
    
    cifS = _validator.nextAttribute("cifS", 20, 4, 0);
    
    baza1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "baza1", 0, 1, 0);
    baza1_f = _validator._integerValue;
    
    imp1 = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "imp1", 0, 1, 0);
    imp1_f = _validator._integerValue;
    
    divid_D = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15,
            "divid_D", 0, 1, 0);
    divid_D_f = _validator._integerValue;
    
    divid_P = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15,
            "divid_P", 0, 1, 0);
    divid_P_f = _validator._integerValue;
    
    endValidation(codTag);
    
    // These checks run after endValidation and use the final values of both attributes. Rezid 1
    // forbids Stat_R and Rezid 2 requires it. Any other Rezid_f value, such as the 0 left by
    // initialization, triggers neither rule.
    if (Rezid_f == 1 && Stat_R != null) 
    {
      _validator.addError(1, "R33", "", _validator.fillParams(
          "Daca Rezid=1 atunci Stat_R nu trebuie completat", new Object[] {}));
    }
    if (Rezid_f == 2 && Stat_R == null) 
    {
      _validator.addError(1, "R33", "", _validator.fillParams("Daca Rezid=2 atunci Stat_R trebuie completat", new Object[] {}));
    }
    
    
  }
  
  /**
   * Each failed rule adds an error and execution continues, so one record can report several
   * codes. Most rules are skipped when tip_venit1 is null.
   */
  public void aggregation(int codTag)
  {
    if (Rezid_f == 1 && cifS != null) 
    {
      _validator.addError(1, "R35", "", _validator.fillParams(
          "Daca Rezid=1 atunci cifS nu trebuie completat", new Object[] {}));
    }

    // With Rezid 2, only the income codes listed in this condition are accepted; any other code
    // reports R32.
    if (tip_venit1 != null)
      if (Rezid_f == 2 )
          if (!tip_venit1.equals("04") && !tip_venit1.equals("16") && !tip_venit1.equals("18") && !tip_venit1.equals("25") && !tip_venit1.equals("26") && !tip_venit1.equals("27") && !tip_venit1.equals("28"))
            {
              _validator.addError(1, "R32", "ErrCampulRezid", _validator.fillParams(
                    "Rezid(@1@)  =2 doar pentru tip_venit1(@0@) =04 sau tip_venit1(@0@) =16 sau tip_venit1(@0@) =18 sau tip_venit1(@0@) =25 sau tip_venit1(@0@) =26 sau tip_venit1(@0@) =27 la id_inreg=@2@", new Object[]
                    {tip_venit1, Rezid, id_inreg}));
            }
      
    // Payment types "1", "2" and "3" each have their own list of allowed income codes in _params.
    // Arrays.binarySearch returns a negative value when the code is absent, and its result is only
    // reliable if those arrays are sorted in natural String order. A tip_plata outside these three
    // values is not checked here.
    if (tip_venit1 != null)
      if (tip_plata != null && tip_plata.equals("1") && Arrays.binarySearch(_params.r30_1, tip_venit1) < 0)
        _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[] { tip_plata, tip_venit1, id_inreg }));

    if (tip_venit1 != null)
      if (tip_plata != null && tip_plata.equals("3") && Arrays.binarySearch(_params.r30_3, tip_venit1) < 0)
        _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[] { tip_plata, tip_venit1, id_inreg }));

    if (tip_venit1 != null)
      if (tip_plata != null && tip_plata.equals("2") && Arrays.binarySearch(_params.r30_2, tip_venit1) < 0)
        _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[] { tip_plata, tip_venit1, id_inreg }));

    // castig1 and pierdere1 may be positive only for income code "25". For any other code, a value
    // of zero or an absent value passes.
    if (tip_venit1 != null)
      if (!tip_venit1.equals("25"))
        if (castig1_f > 0) 
        {
          _validator.addError(1, "R38", "campul castig nu se completeaza pt. tip_venit1<>25", _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@", new Object[]{tip_venit1, castig1, id_inreg}));
        }
    if (tip_venit1 != null)
      if (!tip_venit1.equals("25"))
        if (pierdere1_f > 0) 
        {
          _validator.addError(1, "R39", "campul pierdere nu se completeaza pt. tip_venit1<>25", _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@", new Object[]{tip_venit1, pierdere1, id_inreg}));
        }
          // Validare divid_D / divid_P
        if (tip_venit1 != null)
            if (tip_venit1.equals("08"))
                if (divid_D_f < 0 || divid_D == null)
                {
                  // Code "08" requires divid_D to be present and not negative. The next block
                  // forbids divid_D for every other code, whatever its value. The same pair of
                  // rules follows for divid_P under R39b.
                  _validator.addError(1, "R39a", "ErrCampulDividendeDistribuite are valoare negativa sau nu este completat", _validator.fillParams("pentru tip_venit1(@0@) =08, divid_D(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, divid_D, id_inreg}));
                }
        if (tip_venit1 != null)
            if (!tip_venit1.equals("08"))
                if (divid_D != null)
                {
                  _validator.addError(1, "R39a", "ERR – ‘7.Dividende distribuite’  nu se completeaza pt. tip_venit1<>08", _validator.fillParams("pentru tip_venit1(@0@) =08, divid_D(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, divid_D, id_inreg}));
                }
        if (tip_venit1 != null)
            if (tip_venit1.equals("08"))
                if (divid_P_f < 0 || divid_P == null)
                {
                  _validator.addError(1, "R39b", "ErrCampulDividendePlatite are valoare negativa sau nu este completat", _validator.fillParams("pentru tip_venit1(@0@) =08, divid_P(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, divid_P, id_inreg}));
                }
        if (tip_venit1 != null)
            if (!tip_venit1.equals("08"))
                if (divid_P != null)
                {
                  _validator.addError(1, "R39b", "ERR – ‘7.Dividende platite’  nu se completeaza pt. tip_venit1<>08", _validator.fillParams("pentru tip_venit1(@0@) =08, divid_P(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, divid_P, id_inreg}));
                }
        
    
    // For codes other than "25", baza1 and imp1 must not be negative. For "25" they must be
    // absent, so even a supplied 0 reports R44 or R45.
    if (tip_venit1 != null)
      if (!tip_venit1.equals("25"))
        if (baza1_f < 0) 
        {
          _validator.addError(1, "R44", "ERR- campul baza de calcul a impozitului are valoare negativa sau nu este completat", _validator.fillParams("pentru tip_venit1<>25  trebuie ca baza1(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, baza1, id_inreg}));
        }
    
    if (tip_venit1 != null)
      if (tip_venit1.equals("25"))
        if (baza1 != null)
          _validator.addError(1, "R44", "campul baza de calcul a impozitului nu se completeaza pt. tip_venit1=25", _validator.fillParams("pentru tip_venit1=25 , trebuie  ca baza1(@1@)sa fie null ,la id_inreg=@2@", new Object[]{tip_venit1, baza1, id_inreg}));
          
          
    if (tip_venit1 != null)
      if (!tip_venit1.equals("25"))
        if (imp1_f < 0)
        {
          _validator.addError(1, "R45", "campul '10.Impozit’  are valoare negativa sau nu e completat", _validator.fillParams("pentru tip_venit1<>25 trebuie imp1(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, imp1, id_inreg}));
        }
    if (tip_venit1 != null)
      if (tip_venit1.equals("25"))
        if (imp1 != null)
        {
          _validator.addError(1, "R45", "campul '10.Impozit’  are valoare negativa sau nu e completat", _validator.fillParams("pentru tip_venit1=25 trebuie imp1(@1@)sa fie null  la id_inreg=@2@", new Object[]{tip_venit1, imp1, id_inreg}));
        }

    
    // The parent must be an Identificare, otherwise this cast throws ClassCastException. Its maps
    // and sets collect data across the beneficiary records that share this parent.
    Identificare _ident = (Identificare)_parent;
    if (flag_venit1_ok)
    {
      // Each map is keyed by income code and is skipped when it is null. Counts and sums start
      // from 0 for a new key. Example: two "08" records with baza1 100 and 250 leave 350 under
      // "08" in _agg_benef_Tbaza and 2 in _agg_benef_nrben.
      if (_ident._agg_benef_nrben != null)
        _ident._agg_benef_nrben.put(tip_venit1,
            1 + (_ident._agg_benef_nrben.get(tip_venit1) == null
                ? 0
                : _ident._agg_benef_nrben.get(tip_venit1)));
      if (_ident._agg_benef_Tcastig != null)
        _ident._agg_benef_Tcastig.put(tip_venit1,
            (castig1_f + (_ident._agg_benef_Tcastig.get(tip_venit1) == null
                ? 0
                : _ident._agg_benef_Tcastig.get(tip_venit1))));
      if (_ident._agg_benef_Tpierdere != null)
        _ident._agg_benef_Tpierdere.put(tip_venit1,
            (pierdere1_f +
                (_ident._agg_benef_Tpierdere.get(tip_venit1) == null
                    ? 0
                    : _ident._agg_benef_Tpierdere.get(tip_venit1))));
      if (_ident._agg_benef_Tbaza != null)
        _ident._agg_benef_Tbaza.put(tip_venit1,
            (baza1_f + (_ident._agg_benef_Tbaza.get(tip_venit1) == null
                ? 0
                : _ident._agg_benef_Tbaza.get(tip_venit1))));
      if (_ident._agg_benef_Timp != null)
        _ident._agg_benef_Timp.put(tip_venit1,
            (imp1_f + (_ident._agg_benef_Timp.get(tip_venit1) == null
                ? 0
                : _ident._agg_benef_Timp.get(tip_venit1))));
    }
    
    // For code "25" the key is cif1 + "_" + id_inreg, for example "123_7". A null cif1 becomes the
    // text "null" through string concatenation. The first record adds the key to the set, and any
    // later record with the same key reports R41a.
    if (tip_venit1 != null)
      if (tip_venit1.equals("25"))
      {
        cheie_unica = cif1 + "_" + id_inreg;
        if (_ident._agg_cheie_unica.contains(cheie_unica))
        {
         _validator.addError(1, "R41a", "(cifR+id_inreg)     cheie unica", _validator.fillParams("combinatia @0@    nu este unica la id_inreg=@2@  pentru verificarea unicitate  (cifR +  id_inreg)    cand tip_venit1=25  ", new Object[]{cheie_unica, cif1, id_inreg})); 
        }
        else
          _ident._agg_cheie_unica.add(cheie_unica);
        
        // Both branches share one set, _agg_id, so an id repeated between a code "25" record and
        // any other record also reports R27. A null id_inreg is neither checked nor stored.
        if (id_inreg != null)
        {
          if (_ident._agg_id.contains(id_inreg)) 
          {
            _validator.addError(1, "R27", "", _validator.fillParams("id-ul @0@ nu este unic", new Object[] { id_inreg })); 
          }
          else
          {
            _ident._agg_id.add(id_inreg);
          } 
        }
        
      }
      // For every other code the key is tip_venit1 + "_" + cif1, so the same identifier may appear
      // once per income code. A repeated pair reports R41b.
      if (tip_venit1 != null)
        if (!tip_venit1.equals("25"))
        {
          cheie_unica2 = tip_venit1 + "_" + cif1;
          if (_ident._agg_cheie_unica2.contains(cheie_unica2))
          {
           _validator.addError(1, "R41b", "(tip_venit1 + cifR)     cheie unica", _validator.fillParams("combinatia @0@ nu este unica la id_inreg=@1@ unicitate  dupa tip_venit1+cifR   pt. tip_venit1#25", new Object[]{cheie_unica2, id_inreg, cif1, tip_venit1})); 
          }
          else
          {
            _ident._agg_cheie_unica2.add(cheie_unica2);
          }    
          
          if (id_inreg != null)
          {
            if (_ident._agg_id.contains(id_inreg)) 
            {
              _validator.addError(1, "R27", "", _validator.fillParams("id-ul @0@ nu este unic", new Object[] { id_inreg })); 
            }
            else
            {
              _ident._agg_id.add(id_inreg);
            } 
          }
        }
  }
  
  /**
   * Returns every field to null or 0 and sets flag_venit1_ok to true. checkTag later reassigns
   * each attribute field and the flag. cheie_unica and cheie_unica2 are set only by aggregation.
   */
  public void initialization()
  {
    flag_venit1_ok = true;
    
    tip_venit1 = null;
    den1 = null;
    cif1 = null;
    cif1_f = 0;
    tip_plata = null;
    castig1 = null;
    castig1_f = 0;
    pierdere1 = null;
    pierdere1_f = 0;
    Rezid = null;
    Rezid_f = 0;
    Stat_R = null;
    cifS = null;
    baza1 = null;
    baza1_f = 0;
    imp1 = null;
    imp1_f = 0;
    cheie_unica = null;
    cheie_unica2 = null;
    id_inreg = null;
    id_inreg_f = 0;
    
    divid_D = null;
    divid_D_f = 0;
    divid_P = null;
    divid_P_f = 0;
  }
}
