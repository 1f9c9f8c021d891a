package weldevik.v7;

import weldevik.Parameters;

/**
 * Superclass for all data objects
 */
public class DataObjectRoot
{
  /** Reference to the validator */
  ValidatorImpl _validator;
  
  /** Validator parameters */
  Parameters _params;
  
  /** Parent data object */
  DataObjectRoot _parent;
  
  /** Array containing full attributes lists for various scopes.
   * This is used to verify field content ordering */
  Object[] _attribFullList;
  
  /** Constructor */
  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent)
  {
    // One attribute list slot, used by tag 0.
    this(validator, parent, 1);
  }

  /** Constructor */
  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent,
                        int count)
  {
    _validator = validator;
    _parent = parent;
    _params = _validator.getParams();
    // A count of 0 becomes 1, so tag 0 is always a valid index.
    if (count == 0)
      count = 1;
    _attribFullList = new Object[count];
    for (int i = 0; i < count; i++)
      _attribFullList[i] = null;
  }
  
  /**
   * idTag must be below count. Passes the list kept from the previous record with this tag, which
   * is null the first time.
   */
  protected void startValidation(int idTag)
  {
    _validator.initializeAtribList(_attribFullList[idTag]);
  }
  
  protected void endValidation(int idTag)
  {
    Object fullList = _validator.finalizeAttribCheck();
    // Only a non-null result replaces the stored list, so a null keeps the earlier one.
    if (fullList != null)
      _attribFullList[idTag] = fullList;
  }
  
  /** Set parent */
  public void setParent(DataObjectRoot parent)
  {
    _parent = parent;
  }
  
  /** Set parameters */
  public void setParams()
  {
    _params = _validator.getParams();
  }
}
