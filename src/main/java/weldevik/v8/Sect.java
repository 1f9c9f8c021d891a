/*
 * Validates one section row, which holds the totals for one income code, and passes them to the
 * parent Identificare. checkTag parses tip_venit from the nomencl_ven list, then seven amounts
 * bounded from 0 to DECConst.LONG_15. aggregation writes each parsed amount into the parent's
 * matching _agg_sect_ map under that code, where Identificare.aggregation checks it against the
 * beneficiary totals.
 */
package weldevik.v8;

import dec.DECConst;

public class Sect extends DataObjectRoot
{
 String                 tip_venit;
 long                   tip_venit_f;
 String                 Nrben;
 long                   Nrben_f;
 String                 Tcastig;
 long                   Tcastig_f;
 String                 Tpierd;
 long                   Tpierd_f;
 String                 Tbaza;
 long                   Tbaza_f;
 String                 Timp;
 long                   Timp_f;
 String                 T_VB;
 long                   T_VB_f;
 String                 T_GAR;
 long                   T_GAR_f;


 /****************** Methods *******************/

 public Sect(ValidatorImpl validator, DataObjectRoot parent)
 {
  super(validator, parent);
  
 }

 public void checkTag(int codTag)
 {
  startValidation(codTag);

  // tip_venit must be one of the codes in _params.nomencl_ven. Each parsed number is copied from
  // _validator._integerValue straight after its call, so it pairs with the attribute just read.
  tip_venit=             _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit", 2,4,1);
  tip_venit_f  = _validator._integerValue;
  Nrben=            _validator.nextAttributeInInterval(0, DECConst.LONG_15, "nrben", 0,1,1);
  Nrben_f  = _validator._integerValue;
  Tcastig=          _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Tcastig", 0,1,1);
  Tcastig_f  = _validator._integerValue;
  Tpierd=           _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Tpierd", 0,1,1);
  Tpierd_f  = _validator._integerValue;
  Tbaza=            _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Tbaza", 0,1,1);
  Tbaza_f  = _validator._integerValue;
  Timp=              _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Timp", 0,1,1);
  Timp_f  = _validator._integerValue;
  T_VB=           _validator.nextAttributeInInterval(0, DECConst.LONG_15, "T_VB", 0,1,1);
  T_VB_f  = _validator._integerValue;
  T_GAR=           _validator.nextAttributeInInterval(0, DECConst.LONG_15, "T_GAR", 0,1,1);
  T_GAR_f  = _validator._integerValue;

   endValidation(codTag);
 } /************************************************/
 public void aggregation(int codTag)
{
// The parent must be an Identificare, or this cast throws ClassCastException.
Identificare _ident = (Identificare) _parent;
// A row without tip_venit contributes nothing. Because put replaces, a second row with the same
// code overwrites the first row's values instead of adding to them.
if (tip_venit != null)
{
  _ident._agg_sect_nrben.put(tip_venit, Nrben_f);

  _ident._agg_sect_Tcastig.put(tip_venit, Tcastig_f);

  _ident._agg_sect_Tpierdere.put(tip_venit, Tpierd_f);

  _ident._agg_sect_Tbaza.put(tip_venit, Tbaza_f);

  _ident._agg_sect_Timp.put(tip_venit, Timp_f);

  _ident._agg_sect_T_VB.put(tip_venit, T_VB_f);

  _ident._agg_sect_T_GAR.put(tip_venit, T_GAR_f);

  }
}


/**
 * Clears every field so values from a previous row do not carry into the next one.
 */
public void initialization()
 {
  tip_venit=null; 
    tip_venit_f = 0; 
  Nrben=null; 
    Nrben_f = 0; 
  Tcastig=null; 
    Tcastig_f = 0; 
  Tpierd=null; 
    Tpierd_f = 0; 
  Tbaza=null; 
    Tbaza_f = 0; 
  Timp=null; 
    Timp_f = 0; 
  T_VB=null; 
    T_VB_f = 0; 
  T_GAR=null; 
    T_GAR_f = 0; 
} 
}
