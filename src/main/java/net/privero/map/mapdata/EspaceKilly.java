/*
 * Gives fixed values for one map entry. It overrides getDbFileSize so that a size is reported
 * instead of null, but it keeps the inherited priceTag, so its price resource is R.string.eur75.
 */
package net.privero.map.mapdata;

public class EspaceKilly extends MapData {

  public Long getId() {
    return 28l;
  }

  public String getName() {
    return "WeSki Espace Killy";
  }

  @Override
  public Long getMapFileSize() {
    return 194077l;
  }

  @Override
  public Long getDbFileSize() {
    return 278528l;
  }

  @Override
  public String getPublicKey() {
    // The key is returned as one literal string and is not parsed or checked in this class.
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAprWw8qeAxzsFKQF66+V58eovzqNy3sGFe1M/cNsL2jxSNZfY9GvlelU+cwD9aGRXDKVNZbcIMusD8vHki0qBRFwbkuyCRMSfz3SqpW6TjmAztIeXgcxxn/fFUk+Z6BTzvtH7GmV2jLDQgliTMPs9VBk4qKO9+zQJJgc3tjjUuj4GdfkpaqUqnCUHXvefZjiTjIy+kDYyasGL16XPL+ciZeAB7hVF2C6Hu08IIjmfu+eKpstVvntE6n9Y19b9l5wUQGJj2Rfs+AUMpHtMHKVGrxUlDij9sHnblj6HPbtQbtswuYA9YTbhnusPyqzfnY+vhy/muvQcvpSNRYDgQbfAaQIDAQAB";
  }
  
}
