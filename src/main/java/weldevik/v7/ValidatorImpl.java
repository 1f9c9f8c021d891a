package weldevik.v7;

/**
 * Validator of the layout before 2024: the same reads as v8, with v7's objects for the tags. v7 has
 * no Sect and no header checks, so sect rows are passed over.
 */
public class ValidatorImpl extends weldevik.v8.ValidatorImpl
{
  Identificare _ident = new Identificare(this, null);
  Benef _benef = new Benef(this, _ident);

  @Override
  protected void startRoot()
  {
  }

  @Override
  protected void startSect()
  {
  }

  @Override
  protected void startBenef()
  {
    _benef.initialization();
    _benef.checkTag(0);
    _benef.aggregation(0);
  }

  @Override
  protected void endRoot()
  {
  }
}
