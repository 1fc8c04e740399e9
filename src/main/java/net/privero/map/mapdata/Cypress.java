/*
 * Gives one map entry as fixed values and overrides both optional MapData methods. It reports a
 * database file size instead of the inherited null, and a free price tag instead of the inherited
 * euro resource.
 */
package net.privero.map.mapdata;

import net.privero.R;

public class Cypress extends MapData {

  public Long getId() {
    return 1l;
  }

  public String getName() {
    return "WeSki Cypress";
  }

  @Override
  public Long getMapFileSize() {
    return 89078l;
  }

  @Override
  public Long getDbFileSize() {
    // Returning a value here replaces the base class's null, which stands for no database size
    // given.
    return 54272l;
  }
  
  @Override
  public int priceTag() {
    // This is an int resource id from the generated R class, not the price text itself.
    return R.string.free;
  }

  @Override
  public String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgt0EnDtdQnBoguFINpwtcdZnoYgqTksvYdhLBOIvHRHMQpyjHFEy5e9Kd0ozVtl6rANhAyLHZmsP3N6lws1u+85mCPcgiJURkx4VqPWPP+Pd2a80+QAXSEnsdkr1J5/kTQO0ZoI+5nWk1JudUs/HnIdrqqay3l5cFP0sd22cKOzbItQCtQUNbppjSnJpXt7Pz8DBOmNwD/jlYQ7OE96spgitIs+Qj1xsHEnltwbt+5PD0ujBfsN0eLHMQQc8ucE4uat+/JVNDHbFs7uIDKJRNL06W+IZEkWiLDVGy9jrGmM5ptZr+0MPSjsg2yYKf6rpViio/wv52ri9o/TPzJHljQIDAQAB";
  }
  
}
