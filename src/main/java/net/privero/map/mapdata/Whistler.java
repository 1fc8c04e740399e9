/*
 * Gives one map entry as fixed values and overrides both optional MapData methods. It reports a
 * database file size instead of null, and it uses its own price resource in place of the inherited
 * euro one.
 */
package net.privero.map.mapdata;

import net.privero.R;

public class Whistler extends MapData {

  public Long getId() {
    return 3l;
  }

  public String getName() {
    return "WeSki Whistler";
  }

  @Override
  public Long getMapFileSize() {
    return 316470l;
  }

  @Override
  public int priceTag() {
    // This resource id replaces the base class's R.string.eur75 for this entry.
    return R.string.cad99;
  }

  @Override
  public Long getDbFileSize() {
    // A non-null value here, unlike the base default, marks that this entry gives a database size.
    return 285696l;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhW91f76uTMYsLornJz+A21F/WZqo5Cv4dPvarktuRQBzFmho7jcidMgM7PUj2ubu2rSMmrgi+bHXAxxSWX1H4qmYa2ZR3hk79dXE5OfEoxYlPx2uCFEnd4x4h2kS8IdWDqFWQq7bBkwWkmON53AL1/AZx+pfi3+8hjZqB0o4yq0dzWa2g5iOXlKsAaDQJXLQoXWezZhQNEsHwNZvR3CnVyRVQ8z2sngX0xJdsLuVJQH5S/lap5sv/kzkgZdzi794IXrKYDmYltp8GN8AHTjqihxU++ox9QCoegxJ+1PV45lkFjgfzjIIMfUYBSljYEgwdx50cLLdKnYacOCswOOY3wIDAQAB";
  }
  
}
