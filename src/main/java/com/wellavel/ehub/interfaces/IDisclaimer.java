/*
 * Accept and decline callbacks for a disclaimer Type. Each Type carries an int id, and fromInt
 * maps an id back to its Type, returning null when none matches.
 */
package com.wellavel.ehub.interfaces;

public interface IDisclaimer
{
  void accepted(Type theType);

  void declined(Type theType);

  public enum Type
  {
    //@formatter:off
    EULA (0), 
    DISCLAIMER(1);
    //@formatter:on

    public int id;

    private Type(int id)
    {
      this.id = id;
    }

    public static Type fromInt(int id)
    {
      for (Type t : Type.values())
      {
        if (t.id == id)
          return t;
      }
      return null;
    }
  }
}
