/*
 * Holds and validates the identification part of a declaration and reconciles its totals against
 * the detail rows. initialization clears the fields and seeds fourteen per-income-code maps with
 * zero for every code in _params.nomencl_ven. checkTag parses the attributes through the shared
 * validator, and section rows fill the _agg_sect_ maps while the _agg_benef_ maps hold the
 * matching beneficiary totals. aggregation then compares each section total with the beneficiary
 * total for the same code, checks the grand sum against totalPlata_A, and adds an error for each
 * mismatch. DbAccessImpl reads these text fields to bind them into its database call.
 */
package weldevik.v8;

import dec.DECConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Identificare extends DataObjectRoot
{
 /**
  * Each String field keeps the raw attribute text, and its _f partner keeps the number the
  * validator parsed from it. The _f values are what aggregation compares.
  */
 String                 luna;
 long                   luna_f;
 String                 an;
 long                   an_f;
 String                 d_rec;
 long                   d_rec_f;
 String                 d_succ;
 long                   d_succ_f;
 String                 cifSS;
 String                 nume_declar;
 String                 prenume_declar;
 String                 functie_declar;
 String                 cui;
 long                   cui_f;
 String                 den;
 String                 adresa;
 String                 telefon;
 String                 fax;
 String                 mail;
 String                 totalPlata_A;
 long                   totalPlata_A_f;

/**
 * These maps are keyed by tip_venit code. Each _agg_sect_ map holds a total reported by a section
 * row, and the _agg_benef_ map for the same measure holds the total it must equal.
 */
Map<String, Long> _agg_sect_nrben;
Map<String, Long> _agg_benef_nrben;
Map<String, Long> _agg_sect_Tcastig;
Map<String, Long> _agg_benef_Tcastig;
Map<String, Long> _agg_sect_Tpierdere;
Map<String, Long> _agg_benef_Tpierdere;
Map<String, Long> _agg_sect_Tbaza;
Map<String, Long> _agg_benef_Tbaza;
Map<String, Long> _agg_sect_Timp;
Map<String, Long> _agg_benef_Timp;
Set<String> _agg_cheie_unica = new TreeSet<>();
Set<String> _agg_cheie_unica2 = new TreeSet<>();
Set<String> _agg_id = new TreeSet<>();
long cnt;

Map<String, Long> _agg_benef_VB;

Map<String, Long> _agg_sect_T_VB;

Map<String, Long> _agg_benef_GAR;

Map<String, Long> _agg_sect_T_GAR;

 /****************** Methods *******************/

 public Identificare(ValidatorImpl validator, DataObjectRoot parent)
 {
  super(validator, parent);
 }

 public void checkTag(int codTag)
 {
  startValidation(codTag);

  // The parsed number is taken from _validator._integerValue right after each interval call, so
  // each _f field pairs with its own attribute. The interval 12 to 12 admits only month 12.
  luna=            _validator.nextAttributeInInterval(12, 12, "luna", 0,1,1); luna_f  = _validator._integerValue;
  an=             _validator.nextAttributeInInterval(2024, 2050, "an", 0,1,1); an_f  = _validator._integerValue;
  // In extract-values mode only luna and an are read, and the method returns without reaching
  // endValidation.
  if( _validator._extractValuesFlag == 1 ){
    return; 
    }

  d_rec=            _validator.nextAttributeInInterval(0, 1, "d_rec", 0,1,1); d_rec_f  = _validator._integerValue;
  d_succ=           _validator.nextAttributeInInterval(0, 1, "d_succ", 0,1,0); d_succ_f  = _validator._integerValue;
  cifSS=            _validator.nextAttributeAsCif("cifSS", 0);
    // Rule R4b fires when a successor cif is present while d_succ parsed to 0.
    if (cifSS != null && d_succ_f == 0)
         _validator.addError(1,"R4b", "ERR - completare cif succesor", 
           _validator.fillParams ("cifSS @0@  # null daca d_succ(@1@) = 1 " , new Object[]{cifSS, d_succ}));
  nume_declar=             _validator.nextAttribute("nume_declar", 75, 4, 1);
  prenume_declar=             _validator.nextAttribute("prenume_declar", 75, 4, 1);
  functie_declar=             _validator.nextAttribute("functie_declar", 50, 4, 1);
  den=             _validator.nextAttribute("den", 200, 4, 1);
  cui=               _validator.nextAttributeAsCif("cui", 1);
  adresa=             _validator.nextAttribute("adresa", 1000, 4, 1);
  telefon=             _validator.nextAttribute("telefon", 15, 4, 0);
  fax=             _validator.nextAttribute("fax", 15, 4, 0);
  mail=             _validator.nextAttributeEmail("mail",200, 0);
  // The parsed value of totalPlata_A is the control sum that aggregation checks against.
  totalPlata_A=             _validator.nextAttributeInInterval(0, DECConst.LONG_15, "totalPlata_A", 0,1,1); totalPlata_A_f  = _validator._integerValue;

   endValidation(codTag);
 } /************************************************/


/**
 * Must run after initialization and after every section row has aggregated. The loop visits each
 * code in _agg_sect_nrben, which holds every nomencl_ven code from init even when no section row
 * used it.
 */
public void aggregation(int codTag)
{
long valSect=0,valBenef=0;
long suma=0;
Iterator<String> itr = _agg_sect_nrben.keySet().iterator(); 
while ( itr.hasNext())
 {
 String key=null;
  // A key with no beneficiary count (a sect tip_venit outside nomencl_ven) is skipped for all
  // rules and adds nothing to suma.
  try{
  key = itr.next();
  valSect = _agg_sect_nrben.get(key);
  valBenef = _agg_benef_nrben.get(key);
  }catch (Throwable e)
  {  continue;
  }
  // valSect and valBenef are primitive longs, so the map values are unboxed and compared by value
  // rather than by Long identity.
  if (valBenef != valSect)
  {_validator.addError(1,"R19", "ERR - Nr. beneficiari  de venit / nr.salariati",
        _validator.fillParams ("Pentru tip_venit =@0@,numar beneficiari din sectiunea 2(@1@) = nr. beneficiari (@2@) " ,
           new Object[]{key,Long.toString(valSect),Long.toString(valBenef)}));
  }
  // suma adds the section value of all seven measures for every code, whether or not they matched.
  // For example, one code with nrben 2, Tcastig 1000, Tpierdere 0, Tbaza 1000, Timp 100, T_VB 0
  // and T_GAR 0 adds 2102. If every other code is 0, totalPlata_A must then be 2102.
  suma += valSect;
  // These gets sit outside the try, so they rely on the key existing in every map, as init seeds
  // it.
  valSect = _agg_sect_Tcastig.get(key);
  valBenef = _agg_benef_Tcastig.get(key);
  if (valSect != valBenef)
  {_validator.addError(1,"R20", "ERR - Total castig",
        _validator.fillParams ("Pentru tip_venit =@0@,total castig din sectiunea 2(@1@) = total castig din sectiunea beneficiari(@2@) " ,
           new Object[]{key,Long.toString(valSect),Long.toString(valBenef)}));
  }
  suma += valSect;

  valSect = _agg_sect_Tpierdere.get(key);
  valBenef = _agg_benef_Tpierdere.get(key);
  if (valSect != valBenef)
  {_validator.addError(1,"R21", "ERR - Total pierdere",
        _validator.fillParams ("Pentru tip_venit =@0@,total pierdere din sectiunea 2(@1@) = total pierdere din sectiunea beneficiari(@2@) " ,
           new Object[]{key,Long.toString(valSect),Long.toString(valBenef)}));
  }
  suma += valSect;
  
  valSect = _agg_sect_Tbaza.get(key);
  valBenef = _agg_benef_Tbaza.get(key);
  if (valSect != valBenef)
  {_validator.addError(1,"R22", "ERR - Total baza de calcul a imozitului ",
        _validator.fillParams ("Pentru tip_venit =@0@,Total baza de calcul a imozitului din sectiunea 2(@1@) = Total baza de calcul a imozitului din sectiunea beneficiari (@2@) " ,
           new Object[]{key,Long.toString(valSect),Long.toString(valBenef)}));
  }
  suma += valSect;

  valSect = _agg_sect_Timp.get(key);
  valBenef = _agg_benef_Timp.get(key);
  if (valSect != valBenef)
  {_validator.addError(1,"R23", "ERR - Total impozit retinut ",
        _validator.fillParams ("Pentru tip_venit =@0@,Total impozit retinut din sectiunea 2(@1@) = Total impozit retinut din sectiunea beneficiari(@2@) " ,
           new Object[]{key,Long.toString(valSect),Long.toString(valBenef)}));
  }
  suma += valSect;

  valSect = _agg_sect_T_VB.get(key);
  valBenef = _agg_benef_VB.get(key);
  if (valSect != valBenef)
  {_validator.addError(1,"R23a", "ERR - Total venit brut  platit exclusiv in natura ",
        _validator.fillParams ("Pentru tip_venit =@0@,Total venit brut  platit exclusiv in natura din sectiunea 2(@1@) = Total venit brut  platit exclusiv in natura din sectiunea beneficiari (@2@) " ,
           new Object[]{key,Long.toString(valSect),Long.toString(valBenef)}));
  }
  suma += valSect;

  valSect = _agg_sect_T_GAR.get(key);
  valBenef = _agg_benef_GAR.get(key);
  if (valSect != valBenef)
  {_validator.addError(1,"R23b", "ERR - Total suma garantie pentru plata chirie satabilita prin contract ",
        _validator.fillParams ("Pentru tip_venit =@0@,Total suma garantie pentru plata chirie satabilita prin contract din sectiunea 2(@1@) = Total suma garantie pentru plata chirie satabilita prin contract din sectiunea beneficiari(@2@) " ,
           new Object[]{key,Long.toString(valSect),Long.toString(valBenef)}));
  }
  suma += valSect;

 }

 // R15 compares the sum with the parsed totalPlata_A_f, and its message quotes the raw
 // totalPlata_A text.
 if (suma != totalPlata_A_f) {
        _validator.addError(1, "R15", "ERR - Suma de control ",_validator.fillParams ("Suma de control totalPlata_A(@0@)= Suma de control totalPlata_A calculata cf. regulii(@1@)", new Object[]{totalPlata_A, Long.toString(suma)}));
 }

}

 /**
  * The fourteen maps are null until this method builds them, so it must run before any
  * aggregation. It also drops the values left from a previous declaration.
  */
 public void initialization()
 {
  luna=null; 
    luna_f = 0; 
  an=null; 
    an_f = 0; 
  cui=null; 
    cui_f = 0; 
  d_rec=null; 
    d_rec_f = 0; 
  d_succ=null; 
    d_succ_f = 0; 
  cifSS=null; 
  nume_declar=null; 
  prenume_declar=null; 
  functie_declar=null; 
  den=null; 
  adresa=null; 
  telefon=null; 
  mail=null; 
  fax=null; 

  _agg_benef_nrben = new HashMap<>(); 
  _agg_sect_nrben = new HashMap<>(); 
  _agg_benef_Tcastig = new HashMap<>(); 
  _agg_sect_Tcastig = new HashMap<>(); 
  _agg_benef_Tpierdere = new HashMap<>(); 
  _agg_sect_Tpierdere = new HashMap<>(); 
  _agg_benef_Tbaza = new HashMap<>(); 
  _agg_sect_Tbaza = new HashMap<>(); 
  _agg_benef_Timp = new HashMap<>(); 
  _agg_sect_Timp = new HashMap<>(); 
  _agg_benef_VB = new HashMap<>(); 
  _agg_sect_T_VB = new HashMap<>(); 
  _agg_benef_GAR = new HashMap<>(); 
  _agg_sect_T_GAR = new HashMap<>(); 
  // Seeding both sides with 0 for every code means a code with no rows compares as 0 = 0 and adds
  // 0 to the control sum. init reads _params, so _params must already be set by this point.
  init(_agg_benef_nrben);
  init(_agg_benef_Tcastig);
  init(_agg_sect_Tcastig);
  init(_agg_sect_nrben);
  init(_agg_benef_Tpierdere);
  init(_agg_sect_Tpierdere);
  init(_agg_benef_Tbaza);
  init(_agg_sect_Tbaza);
  init(_agg_benef_Timp);
  init(_agg_sect_Timp);
  init(_agg_benef_VB);
  init(_agg_sect_T_VB);
  init(_agg_benef_GAR);
  init(_agg_sect_T_GAR);
  totalPlata_A=null; 
    totalPlata_A_f = 0; 
  // The key sets and cnt are reset in place so they start empty for each declaration.
  if(_agg_cheie_unica!=null)_agg_cheie_unica.clear();
  if(_agg_cheie_unica2!=null)_agg_cheie_unica2.clear();
  if(_agg_id!=null)_agg_id.clear();
  cnt=0;


 }
/**
 * Seeds each tip_venit code with 0L.
 */
public void init (Map<String, Long> map ) 
{ for (int i = 0; i < _params.nomencl_ven.length; i++)
         map.put(_params.nomencl_ven[i], 0L);
}


} /***************************************************/
